// Stand-in for Bukkit's scheduler: repeating tasks run as the server's ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<Task>();
    private long currentTick;

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, currentTick + delay, period));
        return tasks.size();
    }

    /** One tick passes: runs the tasks that fall due. */
    public void tick() {
        currentTick++;
        for (Task task : tasks) {
            if (task.next <= currentTick) {
                task.next = currentTick + task.period;
                task.runnable.run();
            }
        }
    }

    private static class Task {
        final Runnable runnable;
        long next;
        final long period;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }
}
