/*
 * Builds the chat messages the plugin shows players and the console, reading each template from
 * the messages file that plugin.getMessages() returns. The constructor stores the plugin instance
 * in a static field, and every static method reads through it, so one instance must be constructed
 * before any message is asked for. Each method looks up its own key under "Messages.", swaps in
 * the values it was given where the template has placeholders, then converts '&' color codes.
 * Templates are read again on every call, so edits to the messages file show up once that file is
 * reloaded.
 */
package org.privetix.ultimateairdrops.classes;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.privetix.ultimateairdrops.UltimateAirdrops;

// Each method takes the message for a specific situation from the messages file, fills in its placeholders and translates its color codes.

public class ConfigFiles {
    /**
     * Shared by all static methods; it stays null until the constructor runs, and calling any
     * message method before then throws NullPointerException.
     */
    private static UltimateAirdrops plugin;

    /**
     * Each construction replaces the stored instance for every caller, because the field is static
     * and not tied to this object.
     */
    public ConfigFiles(UltimateAirdrops plugin) {
        ConfigFiles.plugin = plugin;
    }

    public static String MessageNotEnoughPermissions() {
        FileConfiguration messages = plugin.getMessages(); // Get the messages file
        String message = messages.getString("Messages.not-enough-permissions"); // Get the message from the messages file
        // Converts '&' followed by a valid color or format character into the section-sign form
        // the client draws, so the template "&cNo permission" comes out red.
        return ChatColor.translateAlternateColorCodes('&', message); // Translate the message and return it
    }

    public static String MessageCommandNotFound() {
        FileConfiguration messages = plugin.getMessages(); // Get the messages file
        String message = messages.getString("Messages.command-doesnt-exist"); // Get the message from the messages file
        return ChatColor.translateAlternateColorCodes('&', message); // Translate the message and return it
    }

    public static String MessageUseHelp() {
        FileConfiguration messages = plugin.getMessages(); // Get the messages file
        String message = messages.getString("Messages.command-no-arguments"); // Get the message from the messages file
        return ChatColor.translateAlternateColorCodes('&', message); // Translate the message and return it
    }

    // From now on, all the messages will have more or less the same structure. If you have understood the upper 3, the rest won't be a problem.

    public static String MessageReload() {
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.plugin-reload");
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String MessageAirdropCreated(int ID, String name, String prob) {
        FileConfiguration messages = plugin.getMessages();
        // The fetched template is used as is; if the key is absent and no default is set,
        // getString gives null and the following replace calls throw NullPointerException.
        String message = messages.getString("Messages.airdrop-succesfully-created");
        // The name and chance are put in literally, so '$' or '\' in them is shown as typed.
        String newmessage = message.replaceAll("%drop_id%", String.valueOf(ID)).replace("%drop_name%", name).replace("%drop_chance%", prob);
        // For ID 3, name "Loot" and prob "25", the template "&aDrop %drop_id% (%drop_name%,
        // %drop_chance%%)" becomes "&aDrop 3 (Loot, 25%)" before colors are converted.
        return ChatColor.translateAlternateColorCodes('&', newmessage);
    }

    public static String MessageNotNumber(String prob) {
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.airdrop-create-chance-not-number");
        // Matches the bare text drop_prob with no percent signs around it, so "Chance drop_prob is
        // invalid" with prob "abc" becomes "Chance abc is invalid".
        String newmessage = message.replace("drop_prob", prob);
        return ChatColor.translateAlternateColorCodes('&', newmessage);
    }

    public static String MessageCreateBadSintax() {
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.airdrop-create-bad-sintax");
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String MessageNoAirdropsCreated() {
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.no-airdrops-created");
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String MessageCouldNotGetCreateArguments() {
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.could-not-get-create-arguments");
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String MessageCouldNotFindDropSafeZone(String maxChecks) {
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.could-not-find-drop-safe-spawn-zone");
        // replaceAll treats maxChecks as a regex replacement, so a '$' or '\' in it is read as a
        // group reference or escape rather than shown as typed; plain digits such as "50" pass
        // through unchanged.
        String newmessage = message.replaceAll("%checks%", maxChecks);
        return ChatColor.translateAlternateColorCodes('&', newmessage);
    }

    public static String MessageCannotExecuteFromConsole() {
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.cannot-execute-from-console");
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String MessageWatchAChest() {
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.point-to-a-chest-to-create");
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String MessageNoAirdropsCreatedList() {
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.no-airdrops-created-list");
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String MessageAirdropsList(Object ID, String name,String chance){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.airdrops-list-lines");
        // ID is an Object, such as a key from a configuration section, and String.valueOf uses its
        // toString, so the key "7" shows as 7.
        String newmessage = message .replaceAll("%drop_id%", String.valueOf(ID)).replace("%drop_name%", name).replace("%drop_chance%", chance);
        return ChatColor.translateAlternateColorCodes('&', newmessage);
    }

    public static String MessageAirdropsListTitle(int drops) {
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.airdrops-list-title");
        // The count is put in as its decimal digits; for 0 stored drops the title reads with "0"
        // in place of %drop_count%.
        String newmessage = message.replaceAll("%drop_count%", String.valueOf(drops));
        return ChatColor.translateAlternateColorCodes('&', newmessage);
    }

    public static String MessageAirdropRemoved(String airdropId) {
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.airdrop-removed-succesfully");
        // This message and the two after it use the %airdrop_id% placeholder rather than
        // %drop_id%, so templates for them must use that name.
        String newmessage = message.replace("%airdrop_id%", airdropId);
        return ChatColor.translateAlternateColorCodes('&', newmessage);
    }

    public static String MessageNoAirdropForRemoving(String airdropId) {
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.no-airdrop-with-that-id-remove");
        String newmessage = message.replace("%airdrop_id%", airdropId);
        return ChatColor.translateAlternateColorCodes('&', newmessage);
    }

    public static String MessageDropDoesntExist(String airdropId) {
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.summon-airdrop-doesnt-exist");
        String newmessage = message.replace("%airdrop_id%", airdropId);
        return ChatColor.translateAlternateColorCodes('&', newmessage);
    }

    public static String MessageSuccesfullySummonedAirdrop(Location randomloc, int airdropId) {
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.succesfully-summoned-airdrop");
        // getX, getY and getZ return doubles, so block coordinates print with a decimal part: a
        // location at 120, 64, -35 fills the template as 120.0, 64.0 and -35.0.
        String newmessage = message.replaceAll("%airdrop_id%", String.valueOf(airdropId)).replaceAll("%x_coord%", String.valueOf(randomloc.getX())).replaceAll("%y_coord%", String.valueOf(randomloc.getY())).replaceAll("%z_coord%", String.valueOf(randomloc.getZ()));
        return ChatColor.translateAlternateColorCodes('&', newmessage);
    }

    public static String MessageDropRemoved(Location location, int ID) {
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.airdrops-drop-removed");
        // Same coordinate formatting as the summon message, with the ID shown as decimal digits; a
        // drop at 10, 70, 5 with ID 2 reads 2, 10.0, 70.0 and 5.0.
        String newmessage = message.replaceAll("%airdrop_id%", String.valueOf(ID)).replaceAll("%x_coord%", String.valueOf(location.getX())).replaceAll("%y_coord%", String.valueOf(location.getY())).replaceAll("%z_coord%", String.valueOf(location.getZ()));
        return ChatColor.translateAlternateColorCodes('&', newmessage);
    }

    public static String MessageNothingToRemove() {
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.airdrops-nothing-to-remove");
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String MessageClearedAirdrops(int totalAirdrops) {
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.airdrops-cleared");
        // The total is the number passed in by the caller; if 4 drops were cleared,
        // %total_airdrops% becomes "4".
        String newmessage = message.replaceAll("%total_airdrops%", String.valueOf(totalAirdrops));
        return ChatColor.translateAlternateColorCodes('&', newmessage);
    }

    public static String MessageBroadcastSuccesfullySummoned(Location randomloc) {
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.airdrop-summoned-broadcast");
        // Only the coordinates are filled in here, with no drop ID, so a %airdrop_id% left in this
        // template is sent to players as literal text.
        String newmessage = message.replaceAll("%x_coord%", String.valueOf(randomloc.getX())).replaceAll("%y_coord%", String.valueOf(randomloc.getY())).replaceAll("%z_coord%", String.valueOf(randomloc.getZ()));
        return ChatColor.translateAlternateColorCodes('&', newmessage);
    }
}
