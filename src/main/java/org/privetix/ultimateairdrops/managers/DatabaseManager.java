package org.privetix.ultimateairdrops.managers;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.TreeMap;

import org.privetix.ultimateairdrops.objects.SpawnedAirdrop;
import org.privetix.ultimateairdrops.util.UtilsLocation;

/**
 * Class used for managing database actions.
 */
public class DatabaseManager {

    /**
     * Must be set through setDatabaseURL before setUpDatabase runs.
     */
    public static String databaseURL;
    /**
     * One shared connection used by every query; it is opened in setUpDatabase and not closed
     * here.
     */
    public static Connection connection;

    /**
     * Sets up the database when the plugin is loaded.
     *
     * @throws SQLException
     */
    public static void setUpDatabase() throws SQLException {
        // connect to the database
        connection = DriverManager.getConnection(databaseURL);

        // Statement used to execute queries
        Statement statement  = connection.createStatement();

        // summon_id is the primary key, so inserting an id already present fails with an
        // SQLException.
        String execute = "CREATE TABLE IF NOT EXISTS spawnedairdrops(summon_id BIGINT UNSIGNED," +
                "type_id BIGINT UNSIGNED NOT NULL," +
                "name VARCHAR(250) NOT NULL," +
                "location VARCHAR(250) NOT NULL," +
                "remaining_time BIGINT NOT NULL," +
                "closed_remaining_time BIGINT NOT NULL," +
                "PRIMARY KEY(summon_id))";

        // run the query
        statement.execute(execute);

        // close the statement
        statement.close();
    }

    /**
     * Adds a spawned airdrop to the database.
     *
     * @param airdrop The airdrop
     * @throws SQLException Thrown to log the error if something goes wrong
     */
    public static void addSpawnedAirdropToDatabase(SpawnedAirdrop airdrop) throws SQLException {
        String execute = "INSERT INTO spawnedairdrops(summon_id,type_id,name,location,remaining_time,closed_remaining_time)" +
                " VALUES(?,?,?,?,?,?)";

        // Statement used to execute queries, closed when the block ends, also on an error
        try (PreparedStatement statement = connection.prepareStatement(execute)) {
            // Parameters follow the column order in the INSERT text above; reordering one side
            // without the other puts values into the wrong columns.
            statement.setObject(1, airdrop.getSummonId());
            statement.setObject(2, airdrop.getAirdropTypeId());
            statement.setString(3, airdrop.getAirdropTypeName());
            statement.setString(4, UtilsLocation.locationToString(airdrop.getDropBlock().getLocation()));
            statement.setObject(5, airdrop.getRemainingTime());
            // The locked remaining time goes into the closed_remaining_time column.
            statement.setObject(6, airdrop.getLockedRemainingTime());

            // run the query
            statement.execute();
        }
    }

    /**
     * Removes a spawned airdrop from the database.
     *
     * @param summon_id The drop to remove id
     * @throws SQLException Thrown to log the error if something goes wrong
     */
    public static void removeSpawnedAirdropToDatabase(Integer summon_id) throws SQLException {
        // Statement used to execute queries
        Statement statement  = connection.createStatement();

        // The id is an Integer, so only digits or "null" can end up in the query text.
        String execute = "DELETE FROM spawnedairdrops WHERE summon_id = " + summon_id;

        // run the query
        statement.execute(execute);

        // close the statement
        statement.close();
    }

    /**
     * Gets the spawned airdrops saved in the database.
     *
     * @return A tree containing the spawned airdrops
     * @throws SQLException Thrown to log the error if something goes wrong
     */
    public static TreeMap<Integer, SpawnedAirdrop> getSavedSpawnedAirdrops() throws SQLException {
        String execute = "SELECT * FROM spawnedairdrops;";

        // Statement used to execute queries and the ResultSet used to store the result of a
        // database query, both closed when the block ends, also on an error
        try (Statement statement = connection.createStatement();
             ResultSet result = statement.executeQuery(execute)) {

            // Create the airdrops
            TreeMap<Integer, SpawnedAirdrop> airdrops = new TreeMap<>();

            // Rows whose location no longer resolves to a block make stringToLocation or getBlock
            // fail for the whole load.
            while (result.next()) {
                // Retrieve by column name
                Integer summon_id = result.getInt("summon_id");
                airdrops.put(summon_id, new SpawnedAirdrop(summon_id
                        , UtilsLocation.stringToLocation(result.getString("location")).getBlock()
                        , result.getInt("type_id")
                        , result.getString("name")
                        , result.getLong("remaining_time")
                        , result.getLong("closed_remaining_time")));
            }

            // Returns an empty map when the table holds no rows.
            return airdrops;
        }
    }


    /**
     * Sets the database URL.
     *
     * @param url The database URL
     */
    public static void setDatabaseURL(String url) {
        DatabaseManager.databaseURL = url;
    }
}
