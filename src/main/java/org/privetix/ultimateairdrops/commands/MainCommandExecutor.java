/*
 * Handles the /airdrops command by dispatching on its first argument to help, reload, create,
 * remove, list, clear or summon, each guarded by its own permission node for players. Replies go
 * through ConsolaOJugador, with text from ConfigFiles behind the cached prefix in plugin.nombre.
 * Subcommands that change the stored airdrops follow one order: stop the timer with
 * TimersManager.cancelTask, write or reload the airdrops file, then start it again with
 * timedDynamicGenerator. Create, clear and summon hand their work to ChestSaveAsAirdrop,
 * DatabaseManager and DropManager.
 */
package org.privetix.ultimateairdrops.commands;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.privetix.ultimateairdrops.UltimateAirdrops;
import org.privetix.ultimateairdrops.classes.DatabaseManager;
import org.privetix.ultimateairdrops.classes.DropManager;
import org.privetix.ultimateairdrops.classes.TimersManager;
import org.privetix.ultimateairdrops.events.ChestSaveAsAirdrop;
import org.privetix.ultimateairdrops.events.ConfigFiles;

public class MainCommandExecutor implements CommandExecutor{
	
	
	// Main Plugin Variable
	private UltimateAirdrops plugin;
	/**
	 * Keeps the plugin to reach its config, messages and airdrops files and the prefix stored in
	 * plugin.nombre.
	 */
	public MainCommandExecutor(UltimateAirdrops plugin) {
	    this.plugin = plugin;
	}

    // Analizes a string argument to return if
    // it's a number or not
	private Pattern pattern = Pattern.compile( "\\d+" );   
	/**
	 * Accepts only one or more ASCII digits, so "-5", "1.5" and "" are rejected. A run of digits
	 * too long for an int is rejected too, so Integer.valueOf cannot throw on it.
	 */
	public boolean isNumeric( String strNum ) {
	    if( strNum == null ) return false; 
	    try {
	    	Integer.valueOf( strNum );
	    } catch (NumberFormatException e) {
	    	return false;
	    }
	    // Integer.valueOf also accepts a leading '+', so this digits-only match is what turns away
	    // "+5"; "42" passes both checks, while "2147483648" already fails the parse.
	    return pattern.matcher( strNum ).matches();
	}
	
	// Sends a message to a player or console
	public void ConsolaOJugador(CommandSender sender, String mensaje) {		
		// A player gets the message directly; any other sender, such as a command block, has it
		// shown on the server console instead of to itself.
		if (sender instanceof Player) {
		sender.sendMessage(mensaje);
		}
		else {
		Bukkit.getConsoleSender().sendMessage(mensaje);
		}
	}
	
	
	// Airdrop and List count variables
    static Object[] arraydropIdCmds = null;
    /**
     * Shared by every executor instance and written only by list, so they hold the keys and count
     * from the latest listing.
     */
    static int dropIdCmds = 0;
    

	// onCommand
	public boolean onCommand(CommandSender sender, Command comando, String label, String[] args) {
		
		// Stays null for every non-player sender, and each permission check below lets null
		// through, so the console and other non-player senders pass the checks of all subcommands
		// but create.
		Player jugador = null;
		if (sender instanceof Player) {
			jugador = (Player) sender;
		}
		
		// Subcommand names ignore case, so "RELOAD" works like "reload"; an unknown name gets the
		// not-found message, and no arguments at all gets the use-help message.
		if (args.length > 0) {
			if(args[0].equalsIgnoreCase("help")) {
				    if(jugador == null || jugador.hasPermission("ultimateairdrops.help") || (sender instanceof ConsoleCommandSender)) {
				    	ConsolaOJugador(sender, ChatColor.YELLOW + "<------------" + ChatColor.GOLD + "[UltimateAirdrops Help]" + ChatColor.YELLOW + "------------>");
				    	ConsolaOJugador(sender, ChatColor.DARK_GREEN + "/airdrops create" + ChatColor.GREEN +" (creates an airdrop)");
				    	ConsolaOJugador(sender, ChatColor.DARK_GREEN + "/airdrops remove" + ChatColor.GREEN +" (removes an airdrop)");
				    	ConsolaOJugador(sender, ChatColor.DARK_GREEN + "/airdrops summon" + ChatColor.GREEN +" (summons an airdrop)");
				    	ConsolaOJugador(sender, ChatColor.DARK_GREEN + "/airdrops list" + ChatColor.GREEN +" (list of all the active airdrops)");
				    	ConsolaOJugador(sender, ChatColor.DARK_GREEN + "/airdrops clear" + ChatColor.GREEN +" (clears all the active airdrops)");
				    	ConsolaOJugador(sender, ChatColor.DARK_GREEN + "/airdrops reload" + ChatColor.GREEN +" (reloads the plugin)");
				    	ConsolaOJugador(sender, ChatColor.DARK_GREEN + "/airdrops help" + ChatColor.GREEN +" (displays this message)");
				    	return true;
				    } else {
				    	ConsolaOJugador(sender, plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageNotEnoughPermissions());
						// Returning false makes Bukkit also send the command's usage text; reload
						// does the same when denied, while every other branch returns true.
						return false;
					}
			}				
			else if(args[0].equalsIgnoreCase("reload")) {
				if(jugador == null || jugador.hasPermission("ultimateairdrops.reload") || (sender instanceof ConsoleCommandSender)) {
					// Reloads the task & config files
					TimersManager.cancelTask();
					plugin.reloadConfig();
					plugin.reloadMessages();
					plugin.reloadAirdrops();
					// The prefix is cached in plugin.nombre, so it has to be recomputed here after
					// the messages reload, or replies would keep the old one.
					plugin.nombre = ChatColor.translateAlternateColorCodes('&',plugin.getMessages().getString("Messages.prefix"));
					TimersManager.timedDynamicGenerator();
					// Message
					ConsolaOJugador(sender, plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageReload());
                    return true;
				} else {
					ConsolaOJugador(sender, plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageNotEnoughPermissions());
					return false;
				}
			}
			else if(args[0].equalsIgnoreCase("create")) {
				// Can't call from console
				if(sender instanceof Player) {
					if(jugador.hasPermission("ultimateairdrops.create")) {
						// Needs exactly "create <name> <chance>"; for example "create Loot 25"
						// stores the name Loot with chance 25, and any other argument count gets
						// the bad-syntax message.
						if(args.length == 3) {
							if(args[1] instanceof String && isNumeric(args[2])) {
								// SaveFacingChest writes and saves the file, then reloadAirdrops
								// rereads it, so the timer restarts only after the new entry is on
								// disk and loaded.
								TimersManager.cancelTask();
								ChestSaveAsAirdrop.SaveFacingChest(jugador, args[1], Integer.valueOf(args[2]));
								plugin.reloadAirdrops();
								TimersManager.timedDynamicGenerator();
							}
							else {
								// Reached only when args[2] is not all digits or too long for an
								// int, since args[1] is always a String.
								ConsolaOJugador(sender, plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageNotNumber(args[2]));
							}
							return true;
						} else {
							ConsolaOJugador(sender, plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageCreateBadSintax());
						}
					} else {
						ConsolaOJugador(sender, plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageNotEnoughPermissions());
					}
				} else {
					ConsolaOJugador(sender, plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageCannotExecuteFromConsole());
				}
				return true;
			}
			else if (args[0].equalsIgnoreCase("remove")) {
				if(jugador == null || jugador.hasPermission("ultimateairdrops.remove") || (sender instanceof ConsoleCommandSender)) {
					// Any argument count other than two falls through with no reply and still
					// returns true.
					if(args.length == 2) {
						// The id is joined into a dot-separated config path, so "3" looks up
						// Airdrops.3, and a dot inside the id would reach a nested key instead.
						if(plugin.getAirdrops().getConfigurationSection("Airdrops." + args[1]) != null) {
							if(plugin.getAirdrops().getConfigurationSection("Airdrops." + args[1]).getKeys(false).toArray().length > 0
							|| plugin.getAirdrops().getString("Airdrops." + args[1]) != "{}"
							|| plugin.getAirdrops().getString("Airdrops." + args[1]) != null) {
								// Airdrop stuff
								TimersManager.cancelTask();
								// Setting the path to null deletes the whole entry, which is then
								// saved, reread and followed by a timer restart, the same order
								// create uses.
								plugin.getAirdrops().set("Airdrops." + args[1], null);
								plugin.saveAirdrops();
								plugin.reloadAirdrops();
								TimersManager.timedDynamicGenerator();
								// Message
								ConsolaOJugador(sender, plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageAirdropRemoved(args[1]));
							} else {
								ConsolaOJugador(sender, plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageNoAirdropForRemoving(args[1]));
							}
						} else {
							ConsolaOJugador(sender, plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageNoAirdropForRemoving(args[1]));
						}
					}
				} else {
					ConsolaOJugador(sender, plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageNotEnoughPermissions());
				}
				return true;
			}
			else if (args[0].equalsIgnoreCase("list")) {
				if(jugador == null || jugador.hasPermission("ultimateairdrops.list") || (sender instanceof ConsoleCommandSender)) {
					// A missing Airdrops section and one with no keys both end in the no-airdrops
					// message.
					if(plugin.getAirdrops().getConfigurationSection("Airdrops") != null) {
						if(plugin.getAirdrops().getConfigurationSection("Airdrops").getKeys(false).toArray().length > 0 
							&& plugin.getAirdrops().getString("Airdrops") != "{}" && plugin.getAirdrops().getString("Airdrops") != null 
						) {
							// getKeys(false) returns only the direct children, that is the airdrop
							// ids; ids 0 and 2 give a title with count 2 and two lines, each
							// filled from that id's Name and Chance.
							arraydropIdCmds = plugin.getAirdrops().getConfigurationSection("Airdrops").getKeys(false).toArray();
							List<Object> listadropIdCmds = Arrays.asList(arraydropIdCmds);
							dropIdCmds = listadropIdCmds.size();
							ConsolaOJugador(sender, plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageAirdropsListTitle(dropIdCmds));
							for(int i = 0; i < listadropIdCmds.size(); i++) {
								ConsolaOJugador(sender, plugin.nombre + ChatColor.WHITE + " " + 
								ConfigFiles.MessageAirdropsList(
									listadropIdCmds.get(i),
									plugin.getAirdrops().getString("Airdrops." + listadropIdCmds.get(i) + ".Name"),
									plugin.getAirdrops().getString("Airdrops." + listadropIdCmds.get(i) + ".Chance")
								));	
							} 
						} else {
							ConsolaOJugador(sender, plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageNoAirdropsCreatedList());
						}
					} else {
						ConsolaOJugador(sender, plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageNoAirdropsCreatedList());
					}
				} else {
					ConsolaOJugador(sender, plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageNotEnoughPermissions());
				}
				return true;
			}
			else if (args[0].equalsIgnoreCase("clear")) {
				if(jugador == null || jugador.hasPermission("ultimateairdrops.clear") || (sender instanceof ConsoleCommandSender)) {
					// Clear
					DatabaseManager.clearDatabase(sender);
				} else {
					ConsolaOJugador(sender, plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageNotEnoughPermissions());
				}
				return true;
			}
			else if (args[0].equalsIgnoreCase("summon")) {
				if(jugador == null || jugador.hasPermission("ultimateairdrops.summon") || (sender instanceof ConsoleCommandSender)) {
					// The whole args array goes to DropManager with "summon" still at index 0, so
					// a second argument, if given, sits at args[1]; three or more arguments get no
					// reply.
					if (args.length == 1 || args.length == 2) {
						DropManager.MainDropGenerator(args, sender);
					}
				} else {
					ConsolaOJugador(sender, plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageNotEnoughPermissions());
				}
				return true;
			}
			else {
				ConsolaOJugador(sender, plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageCommandNotFound());
				return true;
			}		
		} else {
			ConsolaOJugador(sender, plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageUseHelp());
			return true;
		}
	}
}
