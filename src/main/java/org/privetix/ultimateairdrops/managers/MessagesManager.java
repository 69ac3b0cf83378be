/*
 * Builds the chat, console and map-marker strings the plugin shows. Most methods read one template
 * from the messages file under a "Messages." key, fill its %...% placeholders from the arguments,
 * turn '&' colour codes into real colours and put the plugin prefix and a colour reset in front.
 * The list title and list lines come back without the prefix. The marker label comes back with
 * neither prefix nor colour translation. Seven strings, the version line and six error notices,
 * are built in code instead of read from templates. Nothing is cached: every call looks its
 * template up again.
 */
package org.privetix.ultimateairdrops.managers;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.privetix.ultimateairdrops.UltimateAirdrops;
import org.privetix.ultimateairdrops.util.TimeUtils;

/**
 * All members are static and the class keeps no state of its own.
 */
public class MessagesManager {

    public static String messageNotEnoughPermissions() {
        String message = UltimateAirdrops.getInstance().getMessages().getString("Messages.not-enough-permissions");

        // The prefix comes first, then ChatColor.RESET so colours set in the prefix do not run
        // into the message, then one space, then the translated template; the plain methods below
        // share this layout.
        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String messageCommandNotFound() {
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.command-not-found");

        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String messageUseHelp() {
        String message = UltimateAirdrops.getInstance().getMessages().getString("Messages.use-help");

        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String messagePluginReload() {
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.plugin-reload");

        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String messageAirdropSuccesfullyCreated(String airdropName, String airdropChance) {
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.airdrop-succesfully-created");

        // Colour codes are translated before the placeholders are filled, so '&' codes inside the
        // airdrop name or chance appear as typed text rather than turning into colours.
        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&', message)
                .replace("%drop_name%", airdropName)
                .replaceAll("%drop_chance%", airdropChance);
    }

    public static String messageAirdropCreateChanceNotNumber(String airdropChance) {
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.airdrop-create-chance-not-number");

        // Here the substitution happens inside the translation call, so '&' codes carried by the
        // argument are turned into colours as well.
        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&',
                message.replace("drop_prob", airdropChance));
    }

    public static String messageAirdropCreateBadSintax() {
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.airdrop-create-bad-sintax");

        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String messageNoAirdropsCreated() {
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.no-airdrops-created");

        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String messageCouldNotFindDropSafeSpawnZoneConsole(String maxChecks) {
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.could-not-find-drop-safe-spawn-zone-console");

        // The check count is substituted before translation; a limit of 50 turns %checks% into
        // "50".
        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&',
                message.replaceAll("%checks%", maxChecks));
    }

    public static String messageCouldNotFindDropSafeSpawnZoneBroadcast() {
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.could-not-find-drop-safe-spawn-zone-broadcast");

        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String messageCannotExecuteFromConsole() {
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.cannot-execute-from-console");

        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String messagePointToAChestToCreate() {
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.point-to-a-chest-to-create");

        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String messageAirdropListLines(Object airdropId, String airdropName, String airdropChance) {
        // A list entry has no prefix, unlike the single messages above, so entries can follow the
        // title line without repeating it.
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.airdrop-list-lines");

        // airdropId goes through String.valueOf, so a null id shows as "null" instead of throwing;
        // a null name or chance still throws in replace.
        return ChatColor.translateAlternateColorCodes('&', message
                .replaceAll("%drop_id%", String.valueOf(airdropId))
                .replace("%drop_name%", airdropName)
                .replaceAll("%drop_chance%", airdropChance));
    }

    public static String messageAirdropListTitle(int dropQuantity) {
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.airdrop-list-title");

        // The count is placed before colour translation; with 3 drops, %drop_count% becomes "3".
        return ChatColor.translateAlternateColorCodes('&', message
                .replaceAll("%drop_count%", String.valueOf(dropQuantity)));
    }

    public static String messageAirdropRemovedSuccesfully(String airdropId) {
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.airdrop-removed-succesfully");

        // The id is substituted inside the translation call, so colour codes in the id would be
        // translated too.
        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&', message
                .replaceAll("%airdrop_id%", airdropId));
    }

    public static String messageNoAirdropWithThatIdToRemove(String airdropId) {
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.no-airdrop-with-that-id-to-remove");

        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&', message
                .replace("%airdrop_id%", airdropId));
    }

    public static String messageSummonAirdropDoesntExist(String airdropId) {
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.summon-airdrop-doesnt-exist");

        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&', message
                .replace("%airdrop_id%", airdropId));
    }

    public static String messageSuccesfullySummonedAirdrop(Location airdropLoc, int airdropId) {
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.succesfully-summoned-airdrop");

        // Coordinates are doubles, so String.valueOf prints them with a decimal part: a location
        // at x 120, y 64, z -35 shows as 120.0, 64.0 and -35.0.
        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&', message
                .replaceAll("%airdrop_id%", String.valueOf(airdropId))
                .replaceAll("%x_coord%", String.valueOf(airdropLoc.getX()))
                .replaceAll("%y_coord%", String.valueOf(airdropLoc.getY()))
                .replaceAll("%z_coord%", String.valueOf(airdropLoc.getZ())));
    }

    public static String messageAirdropRemovedConsole(Location airdropLoc, int airdropId) {
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.airdrop-removed-console");

        // Same placeholders and formatting as messageSuccesfullySummonedAirdrop, read from a
        // separate template.
        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&', message
                .replaceAll("%airdrop_id%", String.valueOf(airdropId))
                .replaceAll("%x_coord%", String.valueOf(airdropLoc.getX()))
                .replaceAll("%y_coord%", String.valueOf(airdropLoc.getY()))
                .replaceAll("%z_coord%", String.valueOf(airdropLoc.getZ())));
    }

    public static String messageAirdropRemovedBroadcast(Location publicLoc, Location privateLoc, String airdropName) {
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.airdrop-removed-broadcast");

        // The exact location fills the plain coordinate placeholders. The corners are the public
        // location plus or minus the configured offsets, giving a box around it. With public x
        // 100, z 200 and offsets 50 and 30, the max corner is 150.0, 230.0 and the min corner is
        // 50.0, 170.0.
        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&', message
                .replace("%airdrop_name%", String.valueOf(airdropName))
                .replaceAll("%x_coord%", String.valueOf(privateLoc.getX()))
                .replaceAll("%y_coord%", String.valueOf(privateLoc.getY()))
                .replaceAll("%z_coord%", String.valueOf(privateLoc.getZ()))
                .replaceAll("%max_corner_x_coord%", String.valueOf(publicLoc.getX() + UltimateAirdrops.getInstance().getConfig().getInt("Config.public-location-offset-x")))
                .replaceAll("%max_corner_z_coord%", String.valueOf(publicLoc.getZ() + UltimateAirdrops.getInstance().getConfig().getInt("Config.public-location-offset-z")))
                .replaceAll("%min_corner_x_coord%", String.valueOf(publicLoc.getX() - UltimateAirdrops.getInstance().getConfig().getInt("Config.public-location-offset-x")))
                .replaceAll("%min_corner_z_coord%", String.valueOf(publicLoc.getZ() - UltimateAirdrops.getInstance().getConfig().getInt("Config.public-location-offset-z"))));
    }

    public static String messageNoAirdropsToClear() {
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.no-airdrops-to-clear");

        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String messageAirdropsCleared(int totalAirdrops) {
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.airdrops-cleared");

        // The total is substituted before colour translation; clearing 4 airdrops gives "4".
        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&', message
                .replaceAll("%total_airdrops%", String.valueOf(totalAirdrops)));
    }

    public static String messageAirdropSummonedBroadcast(Location publicLoc, Location realLoc, String airdropName) {
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.airdrop-summoned-broadcast");

        // Same layout as messageAirdropRemovedBroadcast: the real location gives the exact
        // coordinates, and the public location with the config offsets gives the corners.
        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&', message
                .replace("%airdrop_name%", airdropName)
                .replaceAll("%x_coord%", String.valueOf(realLoc.getX()))
                .replaceAll("%y_coord%", String.valueOf(realLoc.getY()))
                .replaceAll("%z_coord%", String.valueOf(realLoc.getZ()))
                .replaceAll("%max_corner_x_coord%", String.valueOf(publicLoc.getX() + UltimateAirdrops.getInstance().getConfig().getInt("Config.public-location-offset-x")))
                .replaceAll("%max_corner_z_coord%", String.valueOf(publicLoc.getZ() + UltimateAirdrops.getInstance().getConfig().getInt("Config.public-location-offset-z")))
                .replaceAll("%min_corner_x_coord%", String.valueOf(publicLoc.getX() - UltimateAirdrops.getInstance().getConfig().getInt("Config.public-location-offset-x")))
                .replaceAll("%min_corner_z_coord%", String.valueOf(publicLoc.getZ() - UltimateAirdrops.getInstance().getConfig().getInt("Config.public-location-offset-z"))));
    }

    public static String messageCannotOpenLockedAirdrops() {
        String message  = UltimateAirdrops.getInstance().getMessages().getString("Messages.cannot-open-locked-airdrops");

        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " " + ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String messagePluginVersion() {
        // The version comes from the plugin description, not from the messages file, so this line
        // cannot be edited in the messages file.
        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RESET + " Currently running " +
                ChatColor.GOLD + "UltimateAirdrops " + ChatColor.YELLOW + UltimateAirdrops.getInstance().getDescription().getVersion();
    }

    public static String messageLaserTypeNotValid() {
        // These notices are fixed English text in red right after the prefix, with no reset and no
        // template, so they read the same whatever the messages file says.
        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RED + " The laser type specified doesn't exits, check the config file";
    }

    public static String messageCouldntSummonAirdropLaser() {
        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RED + " Unexpected error occurred, couldn't summon laser for an airdrop";
    }

    public static String messageDatabaseCouldntLoad() {
        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RED + " Unexpected error occurred, couldn't load plugin database, disabling plugin";
    }

    public static String messageDatabaseCouldntRestoreAirdrops() {
        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RED + " Unexpected error occurred, couldn't restore database airdrops to the current session";
    }

    public static String messageCouldntCreateDynmapMarker() {
        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RED + " Unexpected error occurred, couldnt create dynmap marker for an airdrop";
    }

    public static String messageDynmapMarkerTypeNotValid() {
        return UltimateAirdrops.getMessagesPrefix() + ChatColor.RED + " The dynmap marker type specified doesn't exits, check the config file";
    }

    /**
     * No prefix and no colour translation: the raw template is returned for a map marker label.
     * despawnTimeStamp is an absolute timestamp in ticks; it minus the current timestamp, divided by 20,
     * gives seconds left. With 2400 ticks left that is 120 seconds.
     */
    public static String messageDynmapMarkerDisplayName(String dropName, long despawnTimeStamp, long lockedTimeStamp) {
        // The locked status is itself either a countdown or the unlocked label, chosen by
        // messageLockedStatus from the same tick clock.
        String message = UltimateAirdrops.getInstance().getMessages().getString("Messages.dynmap-marker-display-name");

        return message
                .replace("%drop_name%", dropName)
                .replaceAll("%locked_status%", messageLockedStatus(lockedTimeStamp))
                .replaceAll("%time_left%", TimeUtils.secondsToHourMinSec((despawnTimeStamp - UltimateAirdrops.getTimeStamp()) / 20L));
    }

    public static String messageLockedStatus(long lockedTimeStamp) {
        // Ticks left become whole seconds by integer division, which drops the remainder: 30 ticks
        // left gives 1, while 19 ticks, or a lock time already passed, gives 0 or less.
        long lockedTimeLeft = (lockedTimeStamp - UltimateAirdrops.getTimeStamp()) / 20L;

        // Only a positive count shows a countdown. At 0 or below the unlocked label from the
        // messages file is returned, so the last fraction of a second already reads as unlocked.
        if(lockedTimeLeft > 0L) {
            return TimeUtils.secondsToHourMinSec(lockedTimeLeft);
        } else {
            return UltimateAirdrops.getInstance().getMessages().getString("Messages.dynmap-unlocked-label");
        }
    }

}
