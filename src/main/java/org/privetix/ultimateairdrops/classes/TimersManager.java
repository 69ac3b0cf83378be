/*
 * Drives automatic airdrops and the per-drop hologram countdown. timedDynamicGenerator draws a
 * delay, cancels any earlier task and schedules a runnable that spawns a drop when airdrops exist.
 * The runnable then reschedules itself with a freshly drawn delay, so a single chain keeps running
 * through the shared task field. startHoloAndLaser creates the hologram and laser for a new drop
 * and updates the hologram once per second until the countdown ends.
 */
package org.privetix.ultimateairdrops.classes;

import java.util.Calendar;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.privetix.ultimateairdrops.UltimateAirdrops;
import org.privetix.ultimateairdrops.selectors.HologramsManager;
import org.privetix.ultimateairdrops.selectors.LasersManager;

public class TimersManager{

    private static UltimateAirdrops plugin;

    public TimersManager(UltimateAirdrops plugin) {
        this.plugin = plugin;
    }

    /**
     * Cached copies of the spawn delay and threshold settings, refreshed before each delay is
     * drawn.
     */
    static int time = 0;
    static int timetreshold = 0;
    /**
     * Replaced with the current time whenever timedDynamicGenerator computes a new schedule.
     */
    public static Calendar now = Calendar.getInstance();
    static BukkitTask task;

    /**
     * The delay in ticks of the pending scheduled run.
     */
    public static long randomDelay = 0;

    public static void timedDynamicGenerator() {
          time = plugin.getConfig().getInt("Config.airdrop-spawn-delay");
          timetreshold = plugin.getConfig().getInt("Config.delay-treshold");
          now = Calendar.getInstance();
          Random ran = new Random();

          if (timetreshold > 0) {
              // nextInt(2t) - t spreads the delay over -t to t-1 around the base; for example,
              // 6000 with threshold 1000 gives 5000 to 6999 ticks.
              randomDelay = time + (ran.nextInt(timetreshold + timetreshold) - timetreshold);
          } else {
              randomDelay = time;
          }

          // Cancelling first keeps a repeated call from starting a second chain alongside the
          // first.
          cancelTask();

          task = Bukkit.getServer().getScheduler().runTaskLater(plugin, new Runnable() {
              public void run() {
              // The settings are reread on every run, so a changed config affects the next delay
              // without a restart.
              time = plugin.getConfig().getInt("Config.airdrop-spawn-delay");
              timetreshold = plugin.getConfig().getInt("Config.delay-treshold");
              Random ran = new Random();

              if (timetreshold > 0) {
                  randomDelay = time + (ran.nextInt(timetreshold + timetreshold) - timetreshold);
              } else {
                  randomDelay = time;
              }
              if(!(plugin.getAirdrops().getConfigurationSection("Airdrops") == null) && plugin.getAirdrops().getConfigurationSection("Airdrops").getKeys(false).toArray().length > 0 && !(plugin.getAirdrops().getString("Airdrops") == null)) {
                  DropManager.MainDropGenerator(null, null);
              }
              // Passing this reschedules the same runnable, and storing the new task lets
              // cancelTask stop the latest link in the chain.
              task = Bukkit.getServer().getScheduler().runTaskLater(plugin, this, randomDelay);
            }
        }, randomDelay);
    }

    /**
     * Any error from cancelling is swallowed, so a task that has already finished or been
     * cancelled does not stop the caller.
     */
    public static void cancelTask(){
        if(task != null){
            try {
                task.cancel();
            } catch (Throwable e){}
        }
    }

    /**
     * time is in seconds. The timer runs at once and then every 20 ticks. With time 3, the first
     * three runs show 2, 1 and 0, and the fourth run removes the hologram and stops.
     */
    public static void  startHoloAndLaser(Location randomloc, int finalRandomDrop, int time) {
        String dropName = plugin.getAirdrops().getString("Airdrops." + finalRandomDrop + ".Name");
        Object hologram = HologramsManager.createHologram(randomloc, dropName);
        LasersManager.createLaser(randomloc, time);

        boolean createHolograms = plugin.getConfig().getBoolean("Config.create-holograms");

        new BukkitRunnable() {

            // Counts down one per second because the timer below repeats every 20 ticks. Once the
            // hologram is removed by other means, the next run cancels the timer.
            int countdown = time;
            public void run() {
                if(!HologramsManager.isRemovedHologram(hologram)) {
                    if (countdown > 0) {
                        countdown--;
                        if(createHolograms) HologramsManager.editHologram(hologram, countdown);
                     } else {
                        HologramsManager.removeHologram(hologram);
                        cancel();
                    }
                } else {
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 0, 20);
    }
}
