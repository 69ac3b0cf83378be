/*
 * Stores spawned airdrops in one JDBC table so they can be reloaded later. Call setDatabaseURL
 * before setUpDatabase, which opens the static connection and creates the table. The insert,
 * delete and load methods all reuse that one connection. Rows are keyed by summon id. Locations
 * are saved as text through UtilsLocation and turned back into blocks when loaded.
 */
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

public class AirdropDatabaseManager {

    public static String databaseURL;
    public static Connection connection;

    public static void setUpDatabase() throws SQLException {
        // Every other database method uses this connection, so this must run first.
        connection = DriverManager.getConnection(databaseURL);
        try (Statement statement = connection.createStatement()) {
            // summon_id is the primary key, so inserting a second airdrop with an existing summon
            // id throws SQLException instead of adding a row.
            String createAirdropsTable = "CREATE TABLE IF NOT EXISTS spawnedairdrops(summon_id BIGINT UNSIGNED," +
                    "type_id BIGINT UNSIGNED NOT NULL," +
                    "name VARCHAR(250) NOT NULL," +
                    "location VARCHAR(250) NOT NULL," +
                    "remaining_time BIGINT NOT NULL," +
                    "closed_remaining_time BIGINT NOT NULL," +
                    "PRIMARY KEY(summon_id))";
            statement.execute(createAirdropsTable);
        }
    }

    public static void addSpawnedAirdropToDatabase(SpawnedAirdrop spawnedAirdrop) throws SQLException {
        String addAirdrop = "INSERT INTO spawnedairdrops(summon_id,type_id,name,location,remaining_time," +
                "closed_remaining_time) VALUES(?,?,?,?,?,?)";
        try (PreparedStatement statement = connection.prepareStatement(addAirdrop)) {
            statement.setObject(1, spawnedAirdrop.getSummonId());
            statement.setObject(2, spawnedAirdrop.getAirdropTypeId());
            statement.setString(3, String.valueOf(spawnedAirdrop.getAirdropTypeName()));
            // The location is stored as text; getSavedSpawnedAirdrops reverses this with
            // stringToLocation and resolves it to a block.
            statement.setString(4, UtilsLocation.locationToString(spawnedAirdrop.getDropBlock().getLocation()));
            statement.setObject(5, spawnedAirdrop.getRemainingTime());
            // The locked remaining time is written to the closed_remaining_time column, which the
            // loader passes back as the last constructor argument.
            statement.setObject(6, spawnedAirdrop.getLockedRemainingTime());
            statement.execute();
        }
    }

    public static void removeSpawnedAirdropToDatabase(Integer summonId) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            // Deletes only the row with this summon id; if no row matches, nothing is deleted and
            // no error is raised.
            String removeAirdrop = "DELETE FROM spawnedairdrops WHERE summon_id = " + summonId;
            statement.execute(removeAirdrop);
        }
    }

    public static TreeMap<Integer,SpawnedAirdrop> getSavedSpawnedAirdrops() throws SQLException {
        String getAirdrops = "SELECT * FROM spawnedairdrops;";
        // Try-with-resources closes the result set and the statement even if building an airdrop
        // throws.
        try (Statement statement = connection.createStatement(); ResultSet resultSet = statement.executeQuery(getAirdrops)) {
            // The TreeMap keeps airdrops sorted by ascending summon id; an empty table gives an
            // empty map.
            TreeMap<Integer,SpawnedAirdrop> spawnedAirdrops = new TreeMap<>();
            while(resultSet.next()){
                Integer id = resultSet.getInt("summon_id");
                spawnedAirdrops.put(
                        id,
                        new SpawnedAirdrop(id,
                                UtilsLocation.stringToLocation(resultSet.getString("location")).getBlock(),
                                resultSet.getInt("type_id"),
                                resultSet.getString("name"),
                                resultSet.getLong("remaining_time"),
                                resultSet.getLong("closed_remaining_time")
                                )
                );
            }
            return spawnedAirdrops;
        }
    }

    /**
     * Only stores the URL; it takes effect the next time setUpDatabase opens a connection.
     */
    public static void setDatabaseURL(String url){
        databaseURL = url;
    }

}
