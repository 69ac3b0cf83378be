// Stand-in for a Minecraft server's scheduler: sync tasks run when the host advances ticks,
// async tasks on their own daemon thread.
package org.privetix.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private final PriorityQueue<Task> queue = new PriorityQueue<>((a, b) -> a.nextRun != b.nextRun
            ? Long.compare(a.nextRun, b.nextRun) : Integer.compare(a.id, b.id));
    private final List<Task> asyncTasks = new ArrayList<>();
    private int lastId;
    private long currentTick;

    final class Task implements BukkitTask {
        private final int id;
        private final Plugin owner;
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private volatile boolean cancelled;

        Task(Plugin owner, Runnable runnable, long nextRun, long period) {
            this.id = ++lastId;
            this.owner = owner;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    private synchronized Task schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        if (plugin == null || !plugin.isEnabled()) {
            throw new IllegalArgumentException("Plugin attempted to register task while disabled");
        }
        Task task = new Task(plugin, runnable, currentTick + Math.max(1L, delay), period);
        queue.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 1L, -1L);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1L);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1L, period));
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period).getTaskId();
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable runnable) {
        Task task;
        synchronized (this) {
            task = new Task(plugin, runnable, currentTick, -1L);
            asyncTasks.add(task);
        }
        Thread thread = new Thread(() -> {
            if (!task.cancelled) {
                runnable.run();
            }
        }, "Stand-in async task " + task.id);
        thread.setDaemon(true);
        thread.start();
        return task;
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        queue.forEach(task -> task.cancelled |= task.owner == plugin);
        asyncTasks.forEach(task -> task.cancelled |= task.owner == plugin);
    }

    /** Advances one tick and runs the sync tasks due by then; a failing task is reported, not rethrown. */
    void tick() {
        long tick;
        synchronized (this) {
            tick = ++currentTick;
        }
        while (true) {
            Task task;
            synchronized (this) {
                if (queue.isEmpty() || queue.peek().nextRun > tick) {
                    return;
                }
                task = queue.poll();
            }
            if (task.cancelled) {
                continue;
            }
            try {
                task.runnable.run();
            } catch (Throwable t) {
                System.err.println("Task #" + task.id + " for " + task.owner.getName() + " generated an exception");
                t.printStackTrace();
            }
            synchronized (this) {
                if (task.period > 0 && !task.cancelled) {
                    task.nextRun = tick + task.period;
                    queue.add(task);
                }
            }
        }
    }
}
