/*
 * Keeps a record of placed airdrop chests under numeric keys "Database.<n>", each holding a drop
 * ID and a block location, and removes those chests after a configured delay. DatabaseStoring
 * writes a new entry and schedules its despawn. startDatabase reschedules every stored entry after
 * a restart and rebuilds its hologram countdown and laser through OnEnableCountdown. clearDatabase
 * removes all entries at once, finding holograms and lasers by locations derived from each chest's
 * block. Every method reads the static plugin set by the constructor, so an instance must be built
 * before any static call.
 */
package org.privetix.ultimateairdrops.events;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;

import fr.skytasul.guardianbeam.Laser;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;
import org.privetix.ultimateairdrops.UltimateAirdrops;

public class DatabaseManager implements Listener {
	/**
	 * Shared by all the static methods; it stays null until the constructor has run.
	 */
	private static UltimateAirdrops plugin;

	public DatabaseManager(UltimateAirdrops pl) {
        plugin = pl;
    }

	/**
	 * Stores a drop under the next free numeric key and saves the file. Unless the despawn time is
	 * -1, it also schedules the drop's removal after that many ticks.
	 */
	public static void DatabaseStoring(final int dropId, final Location dropLocation) {
		// Index of the new entry is the first free one from the number of entries already stored
		int numeroLista = 0;
		
		if (plugin.getDatabase().getConfigurationSection("Database") != null) {
    		if ((plugin.getDatabase().getConfigurationSection("Database").getKeys(false).toArray().length > 0 && plugin.getDatabase().getString("Database") != "{}") && plugin.getDatabase().getString("Database") != null) {
    			Object[] arraydropId = plugin.getDatabase().getConfigurationSection("Database").getKeys(false).toArray();
    			List<Object> listadropId = Arrays.asList(arraydropId);
    			numeroLista = listadropId.size();
    		} else {
    			numeroLista = 0;
    		}
    	} else {
			numeroLista = 0;
    	}
		
		
		// The search starts from the entry count and skips keys that are taken. With keys 0 and 2
		// stored, the count is 2; key 2 is taken, so the entry goes under 3. Gaps below the count
		// are not reused.
		while (plugin.getDatabase().contains("Database." + numeroLista)) {
			numeroLista++;
		}
		// The anonymous task needs an effectively final copy of the chosen index.
		final int numeroListaFinal = numeroLista;
		plugin.getDatabase().set("Database." + numeroLista + ".ID", dropId);
		plugin.getDatabase().set("Database." + numeroLista + ".Location", dropLocation);
		plugin.saveDatabase();
		
		// A value of -1 turns despawning off. Any other value is the delay in server ticks passed
		// to runTaskLater.
		if (plugin.getConfig().getInt("Config.airdrop-despawning-time") != -1) {
			new BukkitRunnable() {
				@Override
				public void run() {
					// Nothing to do once the entry was cleared or its index belongs to another drop.
					if (!dropLocation.equals(plugin.getDatabase().getLocation("Database." + numeroListaFinal + ".Location"))) {
						return;
					}
					dropLocation.getBlock().setType(Material.AIR);
		
					if (plugin.getConfig().getBoolean("Config.protect-airdrops")) {
						UnbreakableBlocks.protectDrop(dropLocation, numeroListaFinal, false);
					}
					
					// Setting the key to null deletes the whole entry section. Any later task
					// checking this index then reads a null location, so its equals test fails.
					plugin.getDatabase().set("Database." + numeroListaFinal, null);
					plugin.saveDatabase();
					
					// The message is built from the captured location and ID, because the record
					// has already been deleted.
					String textoDropRemoved = ConfigFiles.MessageDropRemoved(dropLocation, dropId);
	    			Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoDropRemoved);
				}
			}.runTaskLater(plugin, plugin.getConfig().getLong("Config.airdrop-despawning-time"));
		}
	}
		
	/**
	 * Called at startup. For each stored entry it rebuilds the hologram and laser and schedules
	 * removal after the after-restart delay. It does nothing at all when despawning is -1, and
	 * reports that nothing is to remove when the section is missing or empty.
	 */
	public static void startDatabase() {
		if (plugin.getConfig().getInt("Config.airdrop-despawning-time") != -1) {
			if (plugin.getDatabase().getConfigurationSection("Database") != null) {
				if ((plugin.getDatabase().getConfigurationSection("Database").getKeys(false).toArray().length > 0 && plugin.getDatabase().getString("Database") != "{}") && plugin.getDatabase().getString("Database") != null) {
			    	Object[] arrayDropId = plugin.getDatabase().getConfigurationSection("Database").getKeys(false).toArray();
		     		List<Object> listadropId = Arrays.asList(arrayDropId);
		
	    			// i only indexes the key list, and listadropId.get(i) gives the real key.
	    			// These can differ: with keys "0" and "3", i = 1 refers to key "3".
	    			for (int i = 0; i < listadropId.size(); i++) {
	    				final int finalDropNumber = i;
	    				final Location dropLocation = plugin.getDatabase().getLocation("Database." + listadropId.get(i) + ".Location");
	    				
	    				// The hologram sits two blocks above the chest, centred on the block. A
	    				// chest at (10, 64, -3) gives (10.5, 66, -2.5). clearDatabase looks
	    				// holograms up by this same offset.
	    				Location holorandomloc = new Location(dropLocation.getWorld(), dropLocation.getX() + 0.5, dropLocation.getY() + 2.0, dropLocation.getZ() + 0.5);
	  	        
	    				// The name is looked up by the drop ID stored with the entry.
	    				String dropName = plugin.getAirdrops().getString("Airdrops." + plugin.getDatabase().getInt("Database." + listadropId.get(i) + ".ID") + ".Name");
	    				OnEnableCountdown(holorandomloc, dropName);
	    				
	    				
	    				// This task uses the after-restart delay, a separate setting from the one
	    				// DatabaseStoring uses.
	    				new BukkitRunnable() {
	    					@Override
	    					public void run() {
	    						// Nothing to do once the entry was cleared or its index belongs to
	    						// another drop.
	    						if (!dropLocation.equals(plugin.getDatabase().getLocation("Database." + listadropId.get(finalDropNumber) + ".Location"))) {
	    							return;
	    						}
	    						// When the block is no longer a chest, only the record is dropped,
	    						// without a removal message.
	    						if (dropLocation.getBlock().getType() != Material.CHEST) {
	    							plugin.getDatabase().set("Database." + listadropId.get(finalDropNumber), null);
	        						plugin.saveDatabase();
	    							return;
	    						}
	    						
			    				// The message must be built before the entry is deleted, since it
			    				// reads the ID from the record.
			    				String textoDropRemoved = ConfigFiles.MessageDropRemoved(dropLocation, plugin.getDatabase().getInt("Database." + listadropId.get(finalDropNumber) + ".ID"));
			        			dropLocation.getBlock().setType(Material.AIR);
			        			plugin.getDatabase().set("Database." + listadropId.get(finalDropNumber), null);
			    				plugin.saveDatabase();
			    				
				    			Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoDropRemoved);
	    					}
	    				}.runTaskLater(plugin, plugin.getConfig().getLong("Config.airdrop-despawning-time-after-server-restart"));
	    			}
	    		} else {
	    			String textoNothingToRemove = ConfigFiles.MessageNothingToRemove();
	    			Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNothingToRemove);
	    		}
	    	} else{
	    		String textoNothingToRemove = ConfigFiles.MessageNothingToRemove();
	    		Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNothingToRemove);
	    	}
		}
    }
	
	/**
	 * Removes every stored drop. For each one it clears the block, deletes the hologram at the
	 * matching offset, stops the laser ending two blocks below and lifts protection. It then
	 * deletes the whole section and reports the count.
	 */
	public static void clearDatabase(Player jugador) {
		if (plugin.getDatabase().getConfigurationSection("Database") != null) {
			if ((plugin.getDatabase().getConfigurationSection("Database").getKeys(false).toArray().length > 0 && plugin.getDatabase().getString("Database") != "{}") && plugin.getDatabase().getString("Database") != null) {
		    	Object[] arrayDropId = plugin.getDatabase().getConfigurationSection("Database").getKeys(false).toArray();
	     		List<Object> listadropId = Arrays.asList(arrayDropId);
	    		int totalAirdrops = listadropId.size();
	    		
	    		Collection<Hologram> hologramsList = com.gmail.filoghost.holographicdisplays.api.HologramsAPI.getHolograms(plugin);
	    		
    			for (int i = 0; i < listadropId.size(); i++) {
    				final Location dropLocation = plugin.getDatabase().getLocation("Database." + listadropId.get(i) + ".Location");
    				
    				dropLocation.getBlock().setType(Material.AIR);
    				
    				for (Hologram hologram : hologramsList) {
        	     	   // Only the first hologram at the offset position is deleted.
        	     	   if (hologram.getLocation().equals(new Location(dropLocation.getWorld(), dropLocation.getX() + 0.5, dropLocation.getY() + 2.0, dropLocation.getZ() + 0.5))) {
        	     		   hologram.delete();
        	     		   break;
        	    	   }
        	    	}
    				
    				for (Laser laser : DropGenerator.laserList) {
     	        	   // The laser end is two blocks under the chest, matching the end
     	        	   // OnEnableCountdown derives from the hologram position. Breaking right
     	        	   // after the removal stops the loop from going on over the changed list.
     	        	   if (laser.getEnd().equals(new Location(dropLocation.getWorld(), dropLocation.getX(), dropLocation.getY() - 2.0, dropLocation.getZ()))) {
     	        		   laser.stop();
     	        		   DropGenerator.laserList.remove(laser);
     	        		  break;
     	        	   }
     	        	}
    				
    				if (plugin.getConfig().getBoolean("Config.protect-airdrops")) {
						// Keys are numeric strings, so each is parsed back into the index that was
						// used when the drop was stored.
						UnbreakableBlocks.protectDrop(dropLocation, Integer.parseInt((String) listadropId.get(i)), false);
					}
    			}
    			
    			// The whole section is removed once, after the loop, followed by a single save.
    			plugin.getDatabase().set("Database", null);
				plugin.saveDatabase();
				
				// When jugador is a player, the message goes to both the console and the player;
				// otherwise it goes only to the console.
				if (jugador instanceof Player) { 
	    			String textoClearedAirdrops = ConfigFiles.MessageClearedAirdrops(totalAirdrops);
					Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoClearedAirdrops);
					jugador.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoClearedAirdrops);	
				} else {
					String textoClearedAirdrops = ConfigFiles.MessageClearedAirdrops(totalAirdrops);
					Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoClearedAirdrops);
				}
    		} else {
    			if (jugador instanceof Player) { 
	    			String textoNothingToRemove = ConfigFiles.MessageNothingToRemove();
	    			Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNothingToRemove);
	    			jugador.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNothingToRemove);
    			} else {
    				String textoNothingToRemove = ConfigFiles.MessageNothingToRemove();
	    			Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNothingToRemove);
    			}
    		}
    	} else{
    		if (jugador instanceof Player) { 
    			String textoNothingToRemove = ConfigFiles.MessageNothingToRemove();
    			Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNothingToRemove);
    			jugador.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNothingToRemove);
    		} else {
    			String textoNothingToRemove = ConfigFiles.MessageNothingToRemove();
    			Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNothingToRemove);
    		}
    	}
	}
	
    /**
     * Creates a hologram at loc holding the drop name and starts the configured laser from the sky
     * down to below the drop. It then runs a one-second timer that updates a time-left line and,
     * at zero, deletes the hologram and stops the laser.
     */
    public static void OnEnableCountdown(Location loc, String dropName) {
    	final Hologram hologram = HologramsAPI.createHologram(plugin, loc);
    	FileConfiguration messages = plugin.getMessages();
		
		String messageDropName = messages.getString("Messages.hologram-drop-name");
		hologram.insertTextLine(0, ChatColor.translateAlternateColorCodes('&', messageDropName.replace("%drop_name%", dropName)));
		// The laser starts at the world's maximum height, straight above the hologram.
		Location toprandomloc = new Location(loc.getWorld(), loc.getX(), loc.getWorld().getMaxHeight(), loc.getZ());
        // The laser ends two blocks under the drop's block, as when the drop was spawned. A
        // hologram at (10.5, 66, -2.5) gives a laser end at (10, 62, -3). Other code finds this
        // laser by that end location.
        final Location fixedloc = new Location(loc.getWorld(), loc.getX() - 0.5, loc.getY() - 4.0, loc.getZ() - 0.5);
        
        String airdropLaser = plugin.getConfig().getString("Config.airdrop-laser");
        int laserTime = plugin.getConfig().getInt("Config.laser-time");
		int laserViewDistance = plugin.getConfig().getInt("Config.laser-view-distance");
		
		// The two laser modes differ only in the Laser subclass used. A laser that fails to build
		// is logged and skipped, and the countdown still starts.
		if (airdropLaser.equals("CRYSTAL_LASER")) {
			try {
				Laser laser = new Laser.CrystalLaser(toprandomloc, fixedloc, laserTime, laserViewDistance);
				laser.start(plugin);
				DropGenerator.laserList.add(laser);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
				Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.RED + " Error spawning laser, skipping");
			}
        } else if (airdropLaser.equals("GUARDIAN_LASER")) {
        	try {
				Laser laser = new Laser.GuardianLaser(toprandomloc, fixedloc, laserTime, laserViewDistance);
				laser.start(plugin);
				DropGenerator.laserList.add(laser);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
				Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.RED + " Error spawning laser, skipping");
			}
        } else {
			// An unknown mode logs an error and returns before the timer is created, so the
			// hologram keeps only its name line and is never removed by this method.
			if (!airdropLaser.equals("NONE")) {
				Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.RED + " The Airdrop falling mode " + airdropLaser + " does not exist, change it in the config.");
				return;
			}
		}
        
    	new BukkitRunnable() {
            // Ticks divided by 20 give seconds: 6000 ticks become 300 seconds. Integer division
            // drops any leftover ticks.
            int countdown = plugin.getConfig().getInt("Config.airdrop-despawning-time-after-server-restart") / 20;
            String messageTimeLeft = messages.getString("Messages.hologram-time-left");
            // Field initializers run when the task object is built, so the time-left line is
            // inserted at index 1 before the timer's first run.
            TextLine linea2 = hologram.insertTextLine(1, ChatColor.translateAlternateColorCodes('&', messageTimeLeft.replaceAll("%time_left%", SecondsToHHMMSS.convert(countdown))));
           
            @Override
            public void run() {
            	// Once the hologram is deleted, whether by the countdown or by clearDatabase, the
            	// next run cancels the timer.
            	if (!hologram.isDeleted()) {
	                // With 300 seconds the line shows 300, and the first run (delay 0) shows 299.
	                // After 300 runs the line reads 0, and the following run removes everything.
	                if (this.countdown <= 0) {
	                	hologram.delete();
	                	
    					for (Laser laser : DropGenerator.laserList) {
        		           	// fixedloc is the exact end this method gave the laser, so the match
        		           	// finds the laser it started.
        		           	if (laser.getEnd().equals(fixedloc)) {
        		           		laser.stop();
     	        			    DropGenerator.laserList.remove(laser);
     	        			    break;
     	        	        }
     	        	    }
	                    this.cancel();
	                    return;
	                }
	                this.countdown--;
	                
	                // Colour codes are translated before the placeholder is replaced, whereas the
	                // initial line replaces first and then translates.
	                linea2.setText(ChatColor.translateAlternateColorCodes('&', messageTimeLeft).replaceAll("%time_left%", SecondsToHHMMSS.convert(countdown)));
            	} else {
            		// Runs when the hologram was deleted elsewhere, such as by clearDatabase, so
            		// the timer stops on its next tick.
            		this.cancel();
            	}
            }
        }.runTaskTimer(plugin, 0L, 20L);
    }
}
