/*
 * Spawns airdrops on a repeating timer and shows a despawn countdown above each one. runTask
 * computes a randomized delay in ticks from the config and schedules a task that spawns a drop
 * through DropGenerator, then reschedules itself with a new delay. cancelTask stops the pending
 * run. startCountdown puts a two-line hologram above a drop and ticks it down once per second,
 * then deletes it and stops that drop's laser. The static plugin field must be set by the
 * constructor before any of these run.
 */
package org.privetix.ultimateairdrops.events;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;

import fr.skytasul.guardianbeam.Laser;

import java.util.Calendar;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.privetix.ultimateairdrops.UltimateAirdrops;

public class AirdropTimers implements Listener {

	private static UltimateAirdrops plugin;
	/**
	 * Holds the run that is currently pending; each reschedule replaces it, so cancelTask always
	 * targets the live chain.
	 */
	static BukkitTask task;

	public AirdropTimers(UltimateAirdrops plugin) {
		this.plugin = plugin;
	}
	
	static int time;
	static int timetreshold;
	
	public static Calendar now = Calendar.getInstance();

	public static long randomDelay = 0;
	
	public static void runTask() {
		
		time = plugin.getConfig().getInt("Config.airdrop-spawn-delay");
		timetreshold = plugin.getConfig().getInt("Config.delay-treshold");
		
		//Getting current time
        now = Calendar.getInstance();
        
        Random ran = new Random();
        
        // With delay 6000 and threshold 1000, nextInt(2000) - 1000 gives -1000..999, so the delay
        // is 5000..6999 ticks.
        if(timetreshold>0) {
            randomDelay = time + (ran.nextInt((timetreshold)+(timetreshold)) - (timetreshold));    	
        }else {
        	randomDelay = time;
        }
        
		// Cancelling first keeps a repeated runTask call from leaving two timer chains running
		// side by side.
		cancelTask();
		task = Bukkit.getServer().getScheduler().runTaskLater(plugin, new Runnable() {

			public void run() {
				
				// The config is read again on every cycle, so changed values take effect from the
				// next delay on.
				time = plugin.getConfig().getInt("Config.airdrop-spawn-delay");
				timetreshold = plugin.getConfig().getInt("Config.delay-treshold");
				
				Random ran = new Random();
				
		        if(timetreshold>0) {
		             randomDelay = time + (ran.nextInt((timetreshold)+(timetreshold)) - (timetreshold));    	
		        }else {
		        	randomDelay = time;
		        }
				
		        //Verifying if there are any drops available
		        if(plugin.getAirdrops().getConfigurationSection("Airdrops") != null) {
			        if(plugin.getAirdrops().getConfigurationSection("Airdrops").getKeys(false).toArray().length > 0 && plugin.getAirdrops().getString("Airdrops") != "{}" && plugin.getAirdrops().getString("Airdrops")!=null) {
			        	//Deploying random airdrop
			        	DropGenerator.MainDropGenerator(null, null);
			        }
		        }
		        
	    		// The task schedules itself again and stores the new handle, which keeps
	    		// cancelTask able to stop the loop.
	    		task = Bukkit.getServer().getScheduler().runTaskLater(plugin, this, randomDelay);

			}
		}, randomDelay);
	}
	
	public static void cancelTask() {
		//Cancelling task with a try/catch in case the task doesn't exist or was already cancelled
		if (task != null) { 
            try {        
        		task.cancel();
            }
            catch (Throwable t) {
            }
		}
	}

	public static void startCountdown(Location randomloc, int finalRandomDrop) {

		// The x and z offsets of 0.5 center the hologram over the block, and it floats two blocks
		// above it.
		Location holorandomloc = new Location(randomloc.getWorld(), randomloc.getX() + 0.5, randomloc.getY() + 2,
				randomloc.getZ() + 0.5);

		String dropName = plugin.getAirdrops().getString("Airdrops." + finalRandomDrop + ".Name");

		Hologram hologram = HologramsAPI.createHologram(plugin, holorandomloc);
		

		
		//Obtaining messages for the plugin
		FileConfiguration messages = plugin.getMessages();
		
		String messageDropName = messages.getString("Messages.hologram-drop-name");
		
		hologram.insertTextLine(0, ChatColor.translateAlternateColorCodes('&', messageDropName.replace("%drop_name%", dropName)));

		new BukkitRunnable() {

			// The despawning time is in ticks, so dividing by 20 gives seconds; for example, 1200
			// ticks starts the countdown at 60.
			int countdown = plugin.getConfig().getInt("Config.airdrop-despawning-time") / 20;
			
			String messageTimeLeft = messages.getString("Messages.hologram-time-left");
			
			TextLine linea2 = hologram.insertTextLine(1, ChatColor.translateAlternateColorCodes('&', messageTimeLeft.replaceAll("%time_left%", SecondsToHHMMSS.convert(countdown))));

			@Override
			public void run() {
				// Runs once per second, updating the remaining time

				if (!hologram.isDeleted()) {
					// At zero the hologram is deleted and the task cancels itself. If the hologram
					// was deleted somewhere else, the next run cancels the task.
					if (countdown <= 0) {
						hologram.delete();

						for (Laser laser : DropGenerator.laserList) {
							
							// DropGenerator ends each laser two blocks below the chest, so this
							// finds the laser of this drop.
							if(laser.getEnd().equals(new Location(randomloc.getWorld(), randomloc.getX(), randomloc.getY() - 2, randomloc.getZ()))) {
								laser.stop();
								DropGenerator.laserList.remove(laser);
								// The break ends the loop right after the removal, so the list is
								// not iterated again after it has changed.
								break;
							}
						}
						this.cancel();

						return;

					} else {
						countdown--;

						linea2.setText(ChatColor.translateAlternateColorCodes('&', messageTimeLeft).replaceAll("%time_left%", SecondsToHHMMSS.convert(countdown)));
					}
				} else {
					this.cancel();
				}

			}

		}.runTaskTimer(plugin, 0L, 20L);

	}
}
