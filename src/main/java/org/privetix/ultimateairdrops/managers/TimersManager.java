/*
 * Runs the airdrop schedule and the plugin's tick clock. setUp starts two Bukkit tasks. The first
 * is a one-shot task that spawns an airdrop after a random delay and then schedules itself again
 * with a new delay. The second is a repeating task that advances the shared timestamp by 20 every
 * 20 ticks and checks each spawned airdrop's remaining time. nextAirdropTimeStamp is kept on that
 * same clock, so other code can subtract the current timestamp to get ticks until the next spawn.
 */
package org.privetix.ultimateairdrops.managers;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;
import org.privetix.ultimateairdrops.UltimateAirdrops;
import org.privetix.ultimateairdrops.objects.SpawnedAirdrop;

public class TimersManager {

    /**
     * Handle of the pending spawn run; it is replaced on every reschedule, so cancelTask stops the
     * latest one.
     */
    private static BukkitTask task;

    private static int time = 0;
    private static int timetreshold = 0;
    private static int randomDelay = 0;
    private static long nextAirdropTimeStamp = 0L;

    public static void setUp() {
        startTask();
        startCountDowns();
    }

    public static void startTask() {
        time = UltimateAirdrops.getInstance().getConfig().getInt("Config.airdrop-spawn-delay");
        timetreshold = UltimateAirdrops.getInstance().getConfig().getInt("Config.delay-treshold");
        Random ran = new Random();
        if(timetreshold > 0) {
            // nextInt(2t) - t falls between -t and t-1. With a delay of 6000 and a threshold of
            // 600, the wait is 5400 to 6599 ticks.
            randomDelay = time + (ran.nextInt(timetreshold + timetreshold) - timetreshold);
        }else {
            randomDelay = time;
        }
        // An earlier chain is cancelled before the new one is scheduled, so two spawn loops do not
        // run side by side.
        cancelTask();

        nextAirdropTimeStamp = UltimateAirdrops.getTimeStamp() + randomDelay;

        task = Bukkit.getServer().getScheduler().runTaskLater(UltimateAirdrops.getInstance(), new Runnable() {
            @Override
            public void run() {
                // The config is read again on each run, so a changed delay or threshold applies
                // from the next cycle.
                time = UltimateAirdrops.getInstance().getConfig().getInt("Config.airdrop-spawn-delay");
                timetreshold = UltimateAirdrops.getInstance().getConfig().getInt("Config.delay-treshold");
                Random ran = new Random();
                if(timetreshold > 0) {
                    randomDelay = time + (ran.nextInt(timetreshold + timetreshold) - timetreshold);
                }else {
                    randomDelay = time;
                }

                // The spawn is skipped when too few players are online, but the chain still
                // reschedules.
                if(Bukkit.getServer().getOnlinePlayers().size() >= UltimateAirdrops.getInstance().getConfig().getInt("Config.min-players-to-spawn-airdrop")) {
                    AirdropManager.spawnAirdrop();
                }

                nextAirdropTimeStamp = UltimateAirdrops.getTimeStamp() + randomDelay;

                // Passing this reschedules the same Runnable, so the chain continues until
                // cancelTask stops it.
                task = Bukkit.getServer().getScheduler().runTaskLater(UltimateAirdrops.getInstance(), this, randomDelay);
            }
        }, randomDelay);
    }

    public static void cancelTask() {
        if(task != null) {
            try {
                task.cancel();
            }catch(Throwable ignored){}
        }
    }

    public static void startCountDowns() {
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(UltimateAirdrops.getInstance(), new Runnable() {
            @Override
            public void run() {
                // The clock moves in steps of 20 every 20 ticks, so its values stay in ticks but
                // change only at those steps.
                UltimateAirdrops.addTimeStamp(20L);

                // A copy of the values is iterated, so the map can change during
                // checkRemainingTime without disturbing the loop.
                SpawnedAirdrop[] airdrops = AirdropManager.SPAWNEDAIRDROPS.values().toArray(new SpawnedAirdrop[0]);

                for(SpawnedAirdrop airdrop : airdrops) {
                    // A despawning time of -1 or lower turns the expiry checks off.
                    if(UltimateAirdrops.getInstance().getConfig().getInt("Config.airdrop-despawning-time") > -1) {
                        airdrop.checkRemainingTime();
                    }
                }
            }
        }, 0L, 20L);
    }

    public static long getNextAirdropTimeStamp() {
        return nextAirdropTimeStamp;
    }

}
