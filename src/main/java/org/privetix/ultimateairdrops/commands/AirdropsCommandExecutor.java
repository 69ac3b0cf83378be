/*
 * Handles the /airdrops command by switching on the first argument, checking a per-subcommand
 * permission node, then validating the remaining arguments. Stored airdrop types go through
 * AirdropType, spawned airdrops through AirdropManager, and reply texts come from MessagesManager.
 * Most branches reply through UtilsCommands.consoleOrPlayer, so console and player senders share
 * one path. Each branch returns true on success and false on any rejection. With no arguments the
 * sender is pointed to the help subcommand.
 */
package org.privetix.ultimateairdrops.commands;

import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.privetix.ultimateairdrops.UltimateAirdrops;
import org.privetix.ultimateairdrops.managers.AirdropManager;
import org.privetix.ultimateairdrops.managers.MessagesManager;
import org.privetix.ultimateairdrops.objects.AirdropType;
import org.privetix.ultimateairdrops.objects.SpawnedAirdrop;
import org.privetix.ultimateairdrops.util.UtilsCommands;

public class AirdropsCommandExecutor implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command comando, String label, String[] args) {

		// Stays null for console senders. Only the create branch dereferences it, and that branch
		// rejects non-players before doing so.
		Player player = null;
		
		if (UtilsCommands.isPlayer(sender))
			player = (Player) sender;
		
		// With no arguments the switch is skipped and execution falls through to the help hint at
		// the end of the method.
		if (args.length > 0)
			switch (args[0]) {
			
			case "reload":
				
				if (!sender.hasPermission("ultimateairdrops.reload")) {
					UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageNotEnoughPermissions(), false);
					// Returning false from onCommand also lets Bukkit send the command's usage
					// text, and every rejection below returns false the same way.
					return false;
				}
				
				UltimateAirdrops.getInstance().reload();
				UtilsCommands.consoleOrPlayer(sender, MessagesManager.messagePluginReload(), true);
				return true;
					
			case "help":
				
				if (!sender.hasPermission("ultimateairdrops.help")) {
					UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageNotEnoughPermissions(), false);
					return false;
				}
				
				UtilsCommands.consoleOrPlayer(sender, ChatColor.YELLOW + "<------------" + ChatColor.GOLD + "[UltimateAirdrops Help]" + ChatColor.YELLOW + "------------>", false);
				UtilsCommands.consoleOrPlayer(sender, ChatColor.DARK_GREEN + "/airdrops create" + ChatColor.GREEN + " (creates an airdrop)", false);
				UtilsCommands.consoleOrPlayer(sender, ChatColor.DARK_GREEN + "/airdrops remove" + ChatColor.GREEN + " (removes an airdrop)", false);
				UtilsCommands.consoleOrPlayer(sender, ChatColor.DARK_GREEN + "/airdrops summon" + ChatColor.GREEN + " (summons an airdrop)", false);
				UtilsCommands.consoleOrPlayer(sender, ChatColor.DARK_GREEN + "/airdrops list" + ChatColor.GREEN + " (list of all the active airdrops)", false);
				UtilsCommands.consoleOrPlayer(sender, ChatColor.DARK_GREEN + "/airdrops clear" + ChatColor.GREEN + " (clears all the active airdrops)", false);
				UtilsCommands.consoleOrPlayer(sender, ChatColor.DARK_GREEN + "/airdrops reload" + ChatColor.GREEN + " (reloads the plugin)", false);
				UtilsCommands.consoleOrPlayer(sender, ChatColor.DARK_GREEN + "/airdrops version" + ChatColor.GREEN + " (displays the current plugin version)", false);
				UtilsCommands.consoleOrPlayer(sender, ChatColor.DARK_GREEN + "/airdrops help" + ChatColor.GREEN + " (displays this message)", false);
				return true;
				
			case "create":

				if (!sender.hasPermission("ultimateairdrops.create")) {
					UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageNotEnoughPermissions(), false);
					return false;
				}
				
				if (!UtilsCommands.isPlayer(sender)) {
					UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageCannotExecuteFromConsole(), false);
					return false;
				}

				// Needs a name and a chance. For example, /airdrops create gold 25 gives args
				// create, gold, 25, so the name is gold and the chance is 25. Any arguments after
				// these are ignored.
				if (args.length < 3) {
					UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageAirdropCreateBadSintax(), false);
					return false;
				}

				Integer chance = null;
				
				try {
					chance = Integer.parseInt(args[2]);
				} catch(NumberFormatException nfe) {
					UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageAirdropCreateChanceNotNumber(args[2]), false);
					return false;
				}
				
				// Zero passes the check and only negative values are rejected. The rejection
				// reuses the not-a-number message, so -5 is reported as if it were not a number.
				if (chance < 0) {
					UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageAirdropCreateChanceNotNumber(args[2]), false);
					return false;					
				}
				
				// A null material set means only air counts as transparent, and the sight line
				// reaches at most 5 blocks.
				Block target = player.getTargetBlock((Set<Material>)null, 5);

				if (target == null | !(target.getState() instanceof Chest)) {
					UtilsCommands.consoleOrPlayer(sender, MessagesManager.messagePointToAChestToCreate(), false);
					return false;
				}
				
				Chest chest = (Chest) target.getState();
				// The loot is read from the storage contents of the chest's state snapshot taken
				// just above.
				ItemStack[] loot = chest.getSnapshotInventory().getStorageContents();
				AirdropType.addNewAirdropType(loot, args[1], chance);
				UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageAirdropSuccesfullyCreated(args[1], String.valueOf(chance)), true);
				return true;

			case "summon":
				
				if (!sender.hasPermission("ultimateairdrops.summon")) {
					UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageNotEnoughPermissions(), false);
					return false;
				}
				
				// Summoning is refused before any argument is parsed when no airdrop type has been
				// stored.
				if (AirdropType.getAIRDROPTYPES().isEmpty()) {
					UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageNoAirdropsCreated(), false);
					return false;
				}
				
				SpawnedAirdrop spawnedAirdrop = null;
				
				// The argument count picks the mode. A count of 1 spawns through the no-argument
				// spawnAirdrop, 2 takes an id, and 5 takes an id plus x, y and z. For example,
				// summon 2 100 64 -30 spawns id 2 at 100, 64, -30. Counts of 3, 4 or more than 5
				// are rejected.
				if (args.length == 1) {

					spawnedAirdrop = AirdropManager.spawnAirdrop();
					
					// A null result ends the command with no reply from this method.
					if (spawnedAirdrop == null)
						return false;
					
				} else if (args.length == 2) {
					
					Integer id = null;

					try {
						id = Integer.parseInt(args[1]);
					} catch(NumberFormatException nfe) {
						UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageSummonAirdropDoesntExist(args[1]), false);
						return false;
					}
					
					spawnedAirdrop = AirdropManager.spawnAirdrop(id);

					if (spawnedAirdrop == null)
						return false;
					
				} else if (args.length == 3 | args.length == 4) {
					UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageCommandNotFound(), false);
					return false;
				} else if (args.length != 5) {
					sender.sendMessage(MessagesManager.messageCommandNotFound());
					return false;
				} else {
										
					// All three coordinates are parsed in one try block, so a bad value in any of
					// them gives the same reply.
					Integer id = null, x = null, y = null, z = null;

					try {
						id = Integer.parseInt(args[1]);
					} catch(NumberFormatException nfe) {
						UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageSummonAirdropDoesntExist(args[1]), false);
						return false;
					}

					try {
						x = Integer.parseInt(args[2]);
						y = Integer.parseInt(args[3]);
						z = Integer.parseInt(args[4]);		
					} catch(NumberFormatException nfe) {
						sender.sendMessage(MessagesManager.messageCommandNotFound());
						return false;
					}
					
					// Unlike the other two modes, a null result here is reported to the sender as
					// an id that does not exist.
					spawnedAirdrop = AirdropManager.spawnAirdrop(id, x, y, z);

					if (spawnedAirdrop == null)
					{
						UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageSummonAirdropDoesntExist(args[1]), false);
						return false;
					}
				}
				
				// Reports the location of the new airdrop's drop block and its summon id.
				UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageSuccesfullySummonedAirdrop(spawnedAirdrop.getDropBlock().getLocation(), spawnedAirdrop.getSummonId()), true);
				return true;
				
			case "remove": {
				
				if (!sender.hasPermission("ultimateairdrops.remove")) {
					UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageNotEnoughPermissions(), false);
					return false;
				}
				
				if (args.length < 2) {
					UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageCommandNotFound(), false);
					return false;
				}
				
				Integer id = null;

				try {
					id = Integer.parseInt(args[1]);
				} catch(NumberFormatException nfe) {
					
					sender.sendMessage(MessagesManager.messageNoAirdropWithThatIdToRemove(args[1]));
					return false;
				}

				// Checks the id before removal so that an unknown id is reported back to the
				// sender.
				if (!AirdropType.airdropTypeIdExists(id)) {
					UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageNoAirdropWithThatIdToRemove(String.valueOf(id)), false);
					return false;
				}
					
				AirdropType.removeAirdropType(id);
				UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageAirdropRemovedSuccesfully(String.valueOf(id)), false);
				return true;
			}
			
			case "list":

				if (!sender.hasPermission("ultimateairdrops.list")) {
					UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageNotEnoughPermissions(), false);
					return false;
				}
				
				// An empty list still counts as success and returns true.
				if (AirdropType.getAIRDROPTYPES().size() == 0) {
					UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageNoAirdropsCreated(), false);
					return true;
				}
				
				UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageAirdropListTitle(AirdropType.getAIRDROPTYPES().size()), false);
				
				// Prints one line per stored type in the map's iteration order. Each line shows
				// the type's own id, its name and its chance; the map key is not used.
				AirdropType.getAIRDROPTYPES().forEach((id, airdropType) -> {
					UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageAirdropListLines(airdropType.getAirdropTypeId(), airdropType.getAirdropTypeName(), String.valueOf(airdropType.getChance())), false);
				});

				return true;

			case "clear": {
				
				if (!sender.hasPermission("ultimateairdrops.clear")) {
					UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageNotEnoughPermissions(), false);
					return false;
				}
				
				// Removes all spawned airdrops and returns how many were removed. A count of zero
				// gets its own message but still returns true.
				int deleted = AirdropManager.clearSpawnedAirdrops();
				
				if (deleted == 0) {
					UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageNoAirdropsToClear(), false);
					return true;
				}

				UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageAirdropsCleared(deleted), true);
				return true;
			}
			
			case "version":
				
				if (!sender.hasPermission("ultimateairdrops.version")) {
					UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageNotEnoughPermissions(), false);
					return false;
				}
				
				UtilsCommands.consoleOrPlayer(sender, MessagesManager.messagePluginVersion(), false);
				return true;

			// Any first argument not matched above ends here.
			default:
				UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageCommandNotFound(), false);
				return false;
				
			}
		
		UtilsCommands.consoleOrPlayer(sender, MessagesManager.messageUseHelp(), false);
		return false;
	}		

}
