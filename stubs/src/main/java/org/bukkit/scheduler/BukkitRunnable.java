// Bukkit API stand-in
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable, BukkitTask
{
	// The stand-in server's scheduler: the tasks waiting, run by tick
	public static final List<BukkitRunnable> scheduled = new ArrayList<BukkitRunnable>();
	private static long currentTick;
	private long nextTick;
	private long period;

	public BukkitTask runTaskLater(Plugin plugin, long delay)
	{
		return runTaskTimer(plugin, delay, 0);
	}

	/**
	 * Unlike Bukkit, scheduling twice is allowed and cancelling an unscheduled task doesn't throw.
	 */
	public BukkitTask runTaskTimer(Plugin plugin, long delay, long period)
	{
		nextTick = currentTick + Math.max(1, delay);
		this.period = period;
		scheduled.add(this);
		return this;
	}

	public void cancel()
	{
		scheduled.remove(this);
	}

	public static void tick()
	{
		currentTick++;
		for (BukkitRunnable task : new ArrayList<BukkitRunnable>(scheduled))
			if (task.nextTick == currentTick && scheduled.contains(task))
			{
				if (task.period > 0)
					task.nextTick += task.period;
				else
					task.cancel();
				task.run();
			}
	}
}
