/*
 * Builds the plugin's chat texts from the messages file: each method reads one Messages key, fills
 * its placeholders and turns '&' color codes into chat colors. The file is fetched through
 * plugin.getMessages() on every call, so text changed by a reload appears at once. Every method
 * reads the static plugin field, which an instance must have set first. Callers put the
 * plugin.nombre prefix in front themselves.
 */
package org.privetix.ultimateairdrops.events;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.privetix.ultimateairdrops.UltimateAirdrops;

public class ConfigFiles implements Listener{
	
	
	// Plugin
	private static UltimateAirdrops plugin;
	/**
	 * Sets the shared static field, so the most recently built instance decides which plugin every
	 * static method reads.
	 */
	public ConfigFiles(UltimateAirdrops plugin) {
	    this.plugin = plugin;
	}
	
	// Messages
	
	// MessageNotEnoughPermissions
	public static String MessageNotEnoughPermissions() {
		FileConfiguration messages = plugin.getMessages();
		String message = messages.getString("Messages.not-enough-permissions");
		// translateAlternateColorCodes swaps '&' for the section sign only before a valid color or
		// format code, so "&cNo access" turns red while a lone "&" stays as typed.
		return ChatColor.translateAlternateColorCodes('&',message);
	}
	
	// MessageCommandNotFound
	public static String MessageCommandNotFound() {
		FileConfiguration messages = plugin.getMessages();
		String message = messages.getString("Messages.command-doesnt-exist");
		// Sent when an /airdrops subcommand matches none of the known names.
		return ChatColor.translateAlternateColorCodes('&',message);
	}
	
	// MessageUseHelp
	public static String MessageUseHelp() {
		FileConfiguration messages = plugin.getMessages();
		// Sent when /airdrops is run with no arguments at all.
		String message = messages.getString("Messages.command-no-arguments");
		return ChatColor.translateAlternateColorCodes('&',message);
	}
	
	// MessageReload
	public static String MessageReload() {
		FileConfiguration messages = plugin.getMessages();
		String message = messages.getString("Messages.plugin-reload");
		return ChatColor.translateAlternateColorCodes('&',message);
	}
	
	/**
	 * The id goes through replaceAll, but a decimal int such as 7 holds no '$' or '\', so it is
	 * inserted as is. Placeholders are filled before colors are translated, so '&' codes typed
	 * inside a name also become colors.
	 */
	public static String MessageAirdropCreated(int ID, String name, String prob) {
		FileConfiguration messages = plugin.getMessages();
		String message = messages.getString("Messages.airdrop-succesfully-created");
		// The name and chance are put in literally, so '$' or '\' in them is shown as typed.
		return ChatColor.translateAlternateColorCodes('&',message.replaceAll("%drop_id%", String.valueOf(ID)).replace("%drop_name%", name).replace("%drop_chance%", prob));
	}
	
	public static String MessageNotNumber(String prob) {
		FileConfiguration messages = plugin.getMessages();
		String message = messages.getString("Messages.airdrop-create-chance-not-number");
		// Only the bare text drop_prob is replaced, with the rejected chance text exactly as the
		// caller passes it.
		return ChatColor.translateAlternateColorCodes('&',message.replace("drop_prob", prob));
	}
	
	public static String MessageCreateBadSintax() {
		FileConfiguration messages = plugin.getMessages();
		// Sent when create gets anything other than a name and a chance after the subcommand.
		String message = messages.getString("Messages.airdrop-create-bad-sintax");
		return ChatColor.translateAlternateColorCodes('&',message);
	}
	
	// MessageNoAirdropsCreated
	public static String MessageNoAirdropsCreated() {
		FileConfiguration messages = plugin.getMessages();
		String message = messages.getString("Messages.no-airdrops-created");
		return ChatColor.translateAlternateColorCodes('&',message);
	}
	
	// MessageCouldNotGetCreateArguments
	public static String MessageCouldNotGetCreateArguments() {
		FileConfiguration messages = plugin.getMessages();
		String message = messages.getString("Messages.could-not-get-create-arguments");
		return ChatColor.translateAlternateColorCodes('&',message);
	}
	
	// MessageCouldNotFindDropSafeZone
	public static String MessageCouldNotFindDropSafeZone(String maxChecks) {
		FileConfiguration messages = plugin.getMessages();
		String message = messages.getString("Messages.could-not-find-drop-safe-spawn-zone");
		// maxChecks is used as a replaceAll replacement, so plain digits go in unchanged while '$'
		// or '\' would be read as replacement syntax.
		return ChatColor.translateAlternateColorCodes('&',message.replaceAll("%checks%", maxChecks));
	}
	
	// MessageCannotExecuteFromConsole
	public static String MessageCannotExecuteFromConsole() {
		FileConfiguration messages = plugin.getMessages();
		String message = messages.getString("Messages.cannot-execute-from-console");
		return ChatColor.translateAlternateColorCodes('&',message);
	}
	
	// MessageWatchAChest
	public static String MessageWatchAChest() {
		FileConfiguration messages = plugin.getMessages();
		// Sent when the block the player is looking at is not a plain chest.
		String message = messages.getString("Messages.point-to-a-chest-to-create");
		return ChatColor.translateAlternateColorCodes('&',message);
	}
	
	// MessageNoAirdropsCreatedList
	public static String MessageNoAirdropsCreatedList() {
		FileConfiguration messages = plugin.getMessages();
		// List sends this both when the Airdrops section is missing and when it has no keys.
		String message = messages.getString("Messages.no-airdrops-created-list");
		return ChatColor.translateAlternateColorCodes('&',message);
	}
	
	// MessageAirdropsList
	public static String MessageAirdropsList(Object ID, String name, String chance) {
		FileConfiguration messages = plugin.getMessages();
		String message = messages.getString("Messages.airdrops-list-lines");
		// ID is an Object because list passes raw config keys. Name or chance is null when an
		// entry lacks that key, and replace then throws.
		return ChatColor.translateAlternateColorCodes('&',message.replaceAll("%drop_id%", String.valueOf(ID)).replace("%drop_name%", name).replace("%drop_chance%", chance));
	}
	
	// MessageAirdropsListTitle
	public static String MessageAirdropsListTitle(int drops) {
		FileConfiguration messages = plugin.getMessages();
		String message = messages.getString("Messages.airdrops-list-title");
		// drops is the number of top-level ids; 2 turns "%drop_count% airdrops" into "2 airdrops".
		return ChatColor.translateAlternateColorCodes('&',message.replaceAll("%drop_count%", String.valueOf(drops)));
	}
	
	// MessageAirdropRemoved
	public static String MessageAirdropRemoved(String airdropId) {
		FileConfiguration messages = plugin.getMessages();
		String message = messages.getString("Messages.airdrop-removed-succesfully");
		// Literal replace puts the typed id in exactly as entered; because colors are translated
		// afterwards, an id containing '&' codes would show colored.
		return ChatColor.translateAlternateColorCodes('&',message.replace("%airdrop_id%", airdropId));
	}
	
	// MessageNoAirdropForRemoving
	public static String MessageNoAirdropForRemoving(String airdropId) {
		FileConfiguration messages = plugin.getMessages();
		String message = messages.getString("Messages.no-airdrop-with-that-id-remove");
		// Remove sends this both when the id has no section and when its entry check fails.
		return ChatColor.translateAlternateColorCodes('&',message.replace("%airdrop_id%", airdropId));
	}
	
	// MessageDropDoesntExist
	public static String MessageDropDoesntExist(String airdropId) {
		FileConfiguration messages = plugin.getMessages();
		String message = messages.getString("Messages.summon-airdrop-doesnt-exist");
		// Only %airdrop_id% is filled in this template.
		return ChatColor.translateAlternateColorCodes('&',message.replace("%airdrop_id%", airdropId));
	}
	
	// MessageSuccesfullySummonedAirdrop
	public static String MessageSuccesfullySummonedAirdrop(Location randomloc, int airdropId) {
		FileConfiguration messages = plugin.getMessages();
		String message = messages.getString("Messages.succesfully-summoned-airdrop");
		// Coordinates are the raw doubles, not rounded, so X 120.5 shows as "120.5" and a whole
		// block as "64.0"; a double's text never holds '$' or '\', so replaceAll inserts it as is.
		return ChatColor.translateAlternateColorCodes('&',
			message.replaceAll("%airdrop_id%", String.valueOf(airdropId))
			.replaceAll("%x_coord%", String.valueOf(randomloc.getX()))
			.replaceAll("%y_coord%", String.valueOf(randomloc.getY()))
			.replaceAll("%z_coord%", String.valueOf(randomloc.getZ()))
		);
	}

	// MessageDropRemoved
	public static String MessageDropRemoved(Location location, int ID) {
		FileConfiguration messages = plugin.getMessages();
		String message = messages.getString("Messages.airdrops-drop-removed");
		// Uses the same four placeholders and unrounded coordinates as the summon message, but
		// reads a different key.
		return ChatColor.translateAlternateColorCodes('&',
			message.replaceAll("%airdrop_id%", String.valueOf(ID))
			.replaceAll("%x_coord%", String.valueOf(location.getX()))
			.replaceAll("%y_coord%", String.valueOf(location.getY()))
			.replaceAll("%z_coord%", String.valueOf(location.getZ()))
		);
	}
	
	// MessageNothingToRemove
	public static String MessageNothingToRemove() {
		FileConfiguration messages = plugin.getMessages();
		String message = messages.getString("Messages.airdrops-nothing-to-remove");
		return ChatColor.translateAlternateColorCodes('&',message);
	}
	
	// MessageClearedAirdrops
	public static String MessageClearedAirdrops(int totalAirdrops) {
		FileConfiguration messages = plugin.getMessages();
		String message = messages.getString("Messages.airdrops-cleared");
		// The count is inserted as decimal text, so 5 turns %total_airdrops% into "5".
		return ChatColor.translateAlternateColorCodes('&',message.replaceAll("%total_airdrops%", String.valueOf(totalAirdrops)));
	}
	
	// MessageBroadcastSuccesfullySummoned
	public static String MessageBroadcastSuccesfullySummoned(Location randomloc) {
		FileConfiguration messages = plugin.getMessages();
		String message = messages.getString("Messages.airdrop-summoned-broadcast");
		// Fills only the three coordinate placeholders, so an %airdrop_id% written in this
		// template stays as typed.
		return ChatColor.translateAlternateColorCodes('&',
			message.replaceAll("%x_coord%", String.valueOf(randomloc.getX()))
			.replaceAll("%y_coord%", String.valueOf(randomloc.getY()))
			.replaceAll("%z_coord%", String.valueOf(randomloc.getZ()))
			);
	}

}
