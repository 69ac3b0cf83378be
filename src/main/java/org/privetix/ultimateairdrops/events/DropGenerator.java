package org.privetix.ultimateairdrops.events;

import fr.skytasul.guardianbeam.Laser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.privetix.ultimateairdrops.UltimateAirdrops;
import org.privetix.ultimateairdrops.classes.ProbabilityManager;

/**
 * Places an airdrop chest, its laser, hologram, database entry and protection. It is reached from
 * the timer with both arguments null, or from the create command with the command arguments.
 */
public class DropGenerator implements Listener {

	private static UltimateAirdrops plugin;

	public DropGenerator(UltimateAirdrops plugin) {
		// Same static-through-instance assignment as AirdropTimers, so this constructor must run
		// before MainDropGenerator is called.
		this.plugin = plugin;
	}

	static Object[] arrayDropId = null;

	static int finalRandomDrop = -1;

	static List<Object> listadropId;

	static List<String> entityList = new ArrayList<String>();
	
	static List<Laser> laserList = new ArrayList<Laser>();

	/**
	 * With both arguments null this does a timed spawn: random drop, console log and broadcast.
	 * Otherwise it handles the create command. args[0] is the subcommand, and an optional args[1]
	 * selects a specific drop id.
	 */
	public static void MainDropGenerator(String[] args, CommandSender sender) {

		if (args == null && sender == null) {
			if (plugin.getAirdrops().getConfigurationSection("Airdrops") != null) {

				if (plugin.getAirdrops().getConfigurationSection("Airdrops").getKeys(false).toArray().length > 0) {
					// The != "{}" test compares references, not text, so it does not reliably
					// catch an empty section. The key count check above is what actually guards
					// this.
					if (plugin.getAirdrops().getString("Airdrops") != "{}"
							&& plugin.getAirdrops().getString("Airdrops") != null) {

						// Storing every airdrop id in a list
						arrayDropId = plugin.getAirdrops().getConfigurationSection("Airdrops").getKeys(false).toArray();

						listadropId = Arrays.asList(arrayDropId);

						// Objects[ProbabilityManager] initialization
						ProbabilityManager probabilities = new ProbabilityManager();

						// Delete choices
						probabilities.clearChoices();

						// Adding choices
						for (Object o : listadropId) {
							// Each drop is weighted by its Chance value. A missing Chance reads as
							// 0.
							probabilities.addChance(o, plugin.getAirdrops().getInt("Airdrops." + o + ".Chance"));
						}

						// Randomizing Drop
						finalRandomDrop = Integer.parseInt((String) probabilities.getRandomElement());

						// Obtaining minimum / maximum coordinates
						String[] maxcoordsgen = plugin.getConfig().getString("Config.max").split(",");
						// Max and min are read as "x,z" strings. Only the first two parts are
						// used, and the Y of 1 is a placeholder for the bounds.
						String[] mincoordsgen = plugin.getConfig().getString("Config.min").split(",");

						// Obtaining world
						String worldcoordsgen = plugin.getConfig().getString("Config.world");

						// Generating location for max coordinates
						Location maxcoordsgenLoc = new Location(Bukkit.getServer().getWorld(worldcoordsgen),
								Integer.parseInt(maxcoordsgen[0]), 1, Integer.parseInt(maxcoordsgen[1]));

						// Generating location for min coordinates
						Location mincoordsgenLoc = new Location(Bukkit.getServer().getWorld(worldcoordsgen),
								Integer.parseInt(mincoordsgen[0]), 1, Integer.parseInt(mincoordsgen[1]));

						//Declaring random location
						Location randomloc = null;
						
						// The text must match exactly. When max equals min, the drop is placed one
						// block above the highest block at that single column, without searching
						// at random.
						if (plugin.getConfig().getString("Config.max").equals(plugin.getConfig().getString("Config.min"))) {
							randomloc = new Location(Bukkit.getServer().getWorld(worldcoordsgen),
									Integer.parseInt(maxcoordsgen[0]),
									Bukkit.getServer().getWorld(worldcoordsgen).getHighestBlockYAt(
											Integer.parseInt(maxcoordsgen[0]), Integer.parseInt(maxcoordsgen[1])) + 1,
									Integer.parseInt(maxcoordsgen[1]));
						}else {
								// Generating random block spawn location
								randomloc = DropRandomLocation.randomLocation(maxcoordsgenLoc, mincoordsgenLoc);
								
								// If random locatio is null means that it could not find a safe place
								if (randomloc == null) {
		
									String maxChecks = plugin.getConfig().getString("Config.max-random-location-checks");
									// Sending message
									String textoCouldNotFindDropSafeZone = ConfigFiles
											.MessageCouldNotFindDropSafeZone(maxChecks);
									Bukkit.getConsoleSender()
											.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoCouldNotFindDropSafeZone);
		
									// The timer keeps its own chain going, so a failed placement
									// only skips this one spawn.
									return;
								}
						}

						// Loading the drop's item list
						List<ItemStack> contentlist = (List<ItemStack>) plugin.getAirdrops().get("Airdrops." + finalRandomDrop + ".Items");
						// The Items entry must exist for this drop. If it is missing, contentlist
						// is null and toArray throws.
						ItemStack[] contentIT = contentlist.toArray(new ItemStack[0]);
						
						Block block = randomloc.getBlock();
						block.setType(Material.CHEST);
						// The state is read after setType so that the cast to Chest succeeds.
						Chest chest = (Chest) block.getState();
						
						chest.getBlockInventory().setStorageContents(contentIT);

						// Setting up laser
						
						Location toprandomloc = new Location(randomloc.getWorld(), randomloc.getX(), randomloc.getWorld().getMaxHeight(), randomloc.getZ());
						// The laser runs from the world's top height down to 2 blocks below the
						// chest. The countdown in AirdropTimers relies on this exact end point to
						// find the laser.
						Location fixedrandomloc = new Location(randomloc.getWorld(), randomloc.getX(), randomloc.getY() - 2, randomloc.getZ());

						//Declaring laser from config
						String airdropLaser = plugin.getConfig().getString("Config.airdrop-laser");

						//Declaring laser time from config
						int laserTime = plugin.getConfig().getInt("Config.laser-time");
						//Declaring laser distance view from config
						int laserViewDistance = plugin.getConfig().getInt("Config.laser-view-distance");

						// A null airdrop-laser value throws a NullPointerException in this switch.
						switch (airdropLaser) {
						case "CRYSTAL_LASER":
							try {
								Laser laser = new Laser.CrystalLaser(toprandomloc, fixedrandomloc, laserTime, laserViewDistance); // Creates crystal type laser
								laser.start(plugin);
								laserList.add(laser);
							} catch (ReflectiveOperationException e) {
								e.printStackTrace();
								Bukkit.getConsoleSender()
										.sendMessage(plugin.nombre + ChatColor.RED + " Error spawning laser, skipping");
							}
							break;
						case "GUARDIAN_LASER":
							try {
								Laser laser = new Laser.GuardianLaser(toprandomloc, fixedrandomloc, laserTime, laserViewDistance);  // Creates guardian type laser
								laser.start(plugin);
								laserList.add(laser);
							} catch (ReflectiveOperationException e) {
								e.printStackTrace();
								Bukkit.getConsoleSender()
										.sendMessage(plugin.nombre + ChatColor.RED + " Error spawning laser, skipping");
							}
						break;
						case "NONE":
							//Do nothing
							break;
						default:
							Bukkit.getConsoleSender()
							.sendMessage(plugin.nombre + ChatColor.RED + " The Airdrop falling mode " + airdropLaser + " does not exist, change it in the config.");
						// In the timed path an unknown mode only logs a message, and the drop is
						// still finished.
						break;
						}

						// Creating Hologram

						if (UltimateAirdrops.getHologramMode() != -1 && (plugin.getConfig().getBoolean("Config.create-holograms")) == true) {

							AirdropTimers.startCountdown(randomloc, finalRandomDrop);
						}

						// The protection id is the database index DatabaseStoring gives this drop: the
						// first free one from the number of stored entries.
						int numeroLista = 0;
						if (plugin.getDatabase().getConfigurationSection("Database") != null && plugin.getDatabase().getString("Database") != null) {
							numeroLista = plugin.getDatabase().getConfigurationSection("Database").getKeys(false).size();
						}
						while (plugin.getDatabase().contains("Database." + numeroLista)) {
							numeroLista++;
						}

						//Storing location in database.yml
						DatabaseManager.DatabaseStoring(finalRandomDrop, randomloc);

						if (plugin.getConfig().getBoolean("Config.protect-airdrops") && UltimateAirdrops.isWorldGuardEnabled()) {
							UnbreakableBlocks.protectDrop(randomloc, numeroLista, true);
						}
						
						// Sending message
						String textoSuccesfullySummonedAirdrop = ConfigFiles.MessageSuccesfullySummonedAirdrop(randomloc,
								finalRandomDrop);
						Bukkit.getConsoleSender()
								.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoSuccesfullySummonedAirdrop);

						// Broadcasting to every player
						String textoBroadcastSummonedAirdrop = ConfigFiles.MessageBroadcastSuccesfullySummoned(randomloc);

						Bukkit.getServer().broadcastMessage(plugin.nombre + ChatColor.WHITE + " " + textoBroadcastSummonedAirdrop);
					}
				}

			}

		}else {
			// *****CREATE COMMAND AIRDROP FUNCTION*****

			if (plugin.getAirdrops().getConfigurationSection("Airdrops") == null) {
				// Trying to send message to player who runned the command
				// Sending message
				if(sender instanceof Player) {
					
		
					String textoNoAirdropsCreated = ConfigFiles.MessageNoAirdropsCreated();
					sender.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNoAirdropsCreated);
					Bukkit.getConsoleSender()
							.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNoAirdropsCreated);
				}else {
					String textoNoAirdropsCreated = ConfigFiles.MessageNoAirdropsCreated();
					Bukkit.getConsoleSender()
						.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNoAirdropsCreated);
				}

				return;

			} else if (plugin.getAirdrops().getConfigurationSection("Airdrops").getKeys(false).toArray().length <= 0
					|| plugin.getAirdrops().getString("Airdrops") == null) {
				// DROPS EMPTY MESSAGE
				if(sender instanceof Player) {
					
		
					String textoNoAirdropsCreated = ConfigFiles.MessageNoAirdropsCreated();
					sender.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNoAirdropsCreated);
					Bukkit.getConsoleSender()
							.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNoAirdropsCreated);
				}else {
					String textoNoAirdropsCreated = ConfigFiles.MessageNoAirdropsCreated();
					Bukkit.getConsoleSender()
						.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNoAirdropsCreated);
				}
				return;

			}

			// Checking for every airdrop ID stored in drops.yml
			arrayDropId = plugin.getAirdrops().getConfigurationSection("Airdrops").getKeys(false).toArray();

			listadropId = Arrays.asList(arrayDropId);

			// Objects[ProbabilityManager] initialization
			ProbabilityManager probabilities = new ProbabilityManager();

			// Delete choices
			probabilities.clearChoices();

			// Adding choices
			for (Object o : listadropId) {
				probabilities.addChance(o, plugin.getAirdrops().getInt("Airdrops." + o + ".Chance"));
			}

			// args.length 1 means a weighted random drop, 2 means a named drop, and any other
			// count is rejected.
			if (args.length == 1) { // Means that no id has been stated, generating natural drop
				// Randomizing Drop
				finalRandomDrop = Integer.parseInt((String) probabilities.getRandomElement());
			} else if (args.length == 2) { // Means that an id has been stated, generating an specific Drop
											// Checking if that id given by the PLAYER exists

				if (listadropId.contains(args[1])) {

					// Setting finalRandomDrop as the one given by the player
					finalRandomDrop = Integer.parseInt(args[1]);

				} else {
					// If not exists

					// Sending error message to whoever ran the command
					String textoDropDoesntExist = ConfigFiles.MessageDropDoesntExist(args[1]);

					// The sender is not null here, because this branch is only entered with
					// arguments from a command.
					sender.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoDropDoesntExist);

					return;

				}

			} else { // Means that something went wrong, the number of arguments is not the expected one

				// Sending error message

				// Trying to send message to player who runned the command
				// Sending message
				if(sender instanceof Player) {
					
		
					String textoCouldNotGetCreateArguments = ConfigFiles.MessageCouldNotGetCreateArguments();
					sender.sendMessage(
							plugin.nombre + ChatColor.WHITE + " " + textoCouldNotGetCreateArguments);
					Bukkit.getConsoleSender().sendMessage(
							plugin.nombre + ChatColor.WHITE + " " + textoCouldNotGetCreateArguments);
				}else {
					String textoCouldNotGetCreateArguments = ConfigFiles.MessageCouldNotGetCreateArguments();
					Bukkit.getConsoleSender().sendMessage(
							plugin.nombre + ChatColor.WHITE + " " + textoCouldNotGetCreateArguments);
				}

				return;
			}

			// Obtaining minimum / maximum coordinates
			String[] maxcoordsgen = plugin.getConfig().getString("Config.max").split(",");
			String[] mincoordsgen = plugin.getConfig().getString("Config.min").split(",");

			// Obtaining world
			String worldcoordsgen = plugin.getConfig().getString("Config.world");

			// Generating location for max coordinates
			Location maxcoordsgenLoc = new Location(Bukkit.getServer().getWorld(worldcoordsgen),
					Integer.parseInt(maxcoordsgen[0]), 1, Integer.parseInt(maxcoordsgen[1]));

			// Generating location for min coordinates
			Location mincoordsgenLoc = new Location(Bukkit.getServer().getWorld(worldcoordsgen),
					Integer.parseInt(mincoordsgen[0]), 1, Integer.parseInt(mincoordsgen[1]));

			//Declaring random location
			Location randomloc = null;

			if (plugin.getConfig().getString("Config.max").equals(plugin.getConfig().getString("Config.min"))) {
				randomloc = new Location(Bukkit.getServer().getWorld(worldcoordsgen),
						Integer.parseInt(maxcoordsgen[0]),
						Bukkit.getServer().getWorld(worldcoordsgen).getHighestBlockYAt(
								Integer.parseInt(maxcoordsgen[0]), Integer.parseInt(maxcoordsgen[1])) + 1,
						Integer.parseInt(maxcoordsgen[1]));
			}else {

				// Generating random block spawn location
				randomloc = DropRandomLocation.randomLocation(maxcoordsgenLoc, mincoordsgenLoc);

				// If random locatio is null means that it could not find a safe place
				if (randomloc == null) {

					// Trying to send message to player who runned the command
					String maxChecks = plugin.getConfig().getString("Config.max-random-location-checks");
					if(sender instanceof Player) {
						
						String textoCouldNotFindDropSafeZone = ConfigFiles
								.MessageCouldNotFindDropSafeZone(maxChecks);
						sender.sendMessage(
								plugin.nombre + ChatColor.WHITE + " " + textoCouldNotFindDropSafeZone);
						Bukkit.getConsoleSender().sendMessage(
								plugin.nombre + ChatColor.WHITE + " " + textoCouldNotFindDropSafeZone);
					}else {
						String textoCouldNotFindDropSafeZone = ConfigFiles
								.MessageCouldNotFindDropSafeZone(maxChecks);
						Bukkit.getConsoleSender().sendMessage(
								plugin.nombre + ChatColor.WHITE + " " + textoCouldNotFindDropSafeZone);
					}

					return;
				}

			}

			Block block = randomloc.getBlock();
			// The state must be read after the block has become a chest, otherwise the Chest cast
			// fails.
			randomloc.getBlock().setType(Material.CHEST);
			Chest chest = (Chest) block.getState();
			
			// Loading the drop's item list
			List<ItemStack> contentlist = (List<ItemStack>) plugin.getAirdrops().get("Airdrops." + finalRandomDrop + ".Items");
			ItemStack[] contentIT = contentlist.toArray(new ItemStack[0]);
			

			chest.getBlockInventory().setStorageContents(contentIT);

			// Setting up laser
			
			Location toprandomloc = new Location(randomloc.getWorld(), randomloc.getX(), randomloc.getWorld().getMaxHeight(), randomloc.getZ());
			Location fixedrandomloc = new Location(randomloc.getWorld(), randomloc.getX(), randomloc.getY() - 2, randomloc.getZ());

			//Declaring laser from config
			String airdropLaser = plugin.getConfig().getString("Config.airdrop-laser");
			//Declaring laser time from config
			int laserTime = plugin.getConfig().getInt("Config.laser-time")/20;
			//Declaring laser distance view from config
			int laserViewDistance = plugin.getConfig().getInt("Config.laser-view-distance");

			switch (airdropLaser) {
			case "CRYSTAL_LASER":
				try {
					Laser laser = new Laser.CrystalLaser(toprandomloc, fixedrandomloc, laserTime, laserViewDistance); // Creates crystal type laser
					laser.start(plugin);
					laserList.add(laser);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
					Bukkit.getConsoleSender()
							.sendMessage(plugin.nombre + ChatColor.RED + " Error spawning laser, skipping");
				}
				break;
			case "GUARDIAN_LASER":
				try {
					Laser laser = new Laser.GuardianLaser(toprandomloc, fixedrandomloc, laserTime, laserViewDistance);  // Creates guardian type laser
					laser.start(plugin);
					laserList.add(laser);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
					Bukkit.getConsoleSender()
							.sendMessage(plugin.nombre + ChatColor.RED + " Error spawning laser, skipping");
				}
			break;
			case "NONE":
				//Do nothing
			break;
			default:
				Bukkit.getConsoleSender()
				.sendMessage(plugin.nombre + ChatColor.RED + " The Airdrop falling mode " + airdropLaser + " does not exist, change it in the config.");
				// As in the timed path, an unknown mode only logs a message, and the drop is still
				// finished.
				break;
			}

			// Creating Hologram

			if (UltimateAirdrops.getHologramMode() != -1 && (plugin.getConfig().getBoolean("Config.create-holograms")) == true) {

				AirdropTimers.startCountdown(randomloc, finalRandomDrop);
			}

			// Counting drops stored in the database
			int numeroLista = 0;

			// Counts the database entries before the new drop is stored. The first free index from
			// that count is the id DatabaseStoring gives it, passed to the protection step below.
			if (plugin.getDatabase().getConfigurationSection("Database") != null) {
				if (plugin.getDatabase().getConfigurationSection("Database").getKeys(false).toArray().length > 0) {
					if (plugin.getDatabase().getString("Database") != null) {
						Object[] arraydropId = plugin.getDatabase().getConfigurationSection("Database").getKeys(false)
								.toArray();
						List<Object> listadropId = Arrays.asList(arraydropId);
						// For example, with 3 entries already stored, the new drop is protected
						// under 3 unless 3 is taken.
						numeroLista = listadropId.size();
					}
				}
			}
			while (plugin.getDatabase().contains("Database." + numeroLista)) {
				numeroLista++;
			}

			//Storing location in database.yml
			DatabaseManager.DatabaseStoring(finalRandomDrop, randomloc);

			if (plugin.getConfig().getBoolean("Config.protect-airdrops") && UltimateAirdrops.isWorldGuardEnabled()) {
				// Uses the index found before storing, not the drop id.
				UnbreakableBlocks.protectDrop(randomloc, numeroLista, true);
			}
			if(sender instanceof Player) {
				// Successfully summoned airdrop
				// Trying to send message to player who runned the command
				// Sending message
				String textoSuccesfullySummonedAirdrop = ConfigFiles.MessageSuccesfullySummonedAirdrop(randomloc,
						finalRandomDrop);
				
				Bukkit.getConsoleSender()
						.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoSuccesfullySummonedAirdrop);
				sender.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoSuccesfullySummonedAirdrop);
			}else {
				String textoSuccesfullySummonedAirdrop = ConfigFiles
						.MessageSuccesfullySummonedAirdrop(randomloc, finalRandomDrop);
				
				Bukkit.getConsoleSender()
						.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoSuccesfullySummonedAirdrop);
			}
		}

	}

}
