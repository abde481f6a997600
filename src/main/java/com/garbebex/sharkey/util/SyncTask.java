package com.garbebex.sharkey.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.LinkedList;

/**
 * A queue of jobs run one after another by runTasks.
 */
public class SyncTask {
    private static final Logger LOG = LoggerFactory.getLogger(SyncTask.class);

    /** One queued job; execute returns 0 on success. */
    public interface Task {
        int execute();

        String getName();
    }

    private final LinkedList<Task> tasks = new LinkedList<Task>();

    public synchronized void addTask(Task task) {
        tasks.add(task);
    }

    /** Runs the queued jobs in order until the queue is empty; a failing job does not stop the rest. */
    public synchronized void runTasks() {
        while (!tasks.isEmpty()) {
            Task task = tasks.removeFirst();
            try {
                int code = task.execute();
                LOG.debug("task {} done: {}", task.getName(), code);
            } catch (RuntimeException e) {
                LOG.error("task " + task.getName() + " failed", e);
            }
        }
    }
}
