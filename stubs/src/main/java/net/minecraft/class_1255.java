// Stand-in for Minecraft's ThreadExecutor (class_1255): only what this project calls.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public abstract class class_1255 implements Executor {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread thread = Thread.currentThread();

    /** On the executor's own thread with nothing queued the task runs at once; otherwise it waits for the next tick. */
    @Override
    public void execute(Runnable task) {
        if (tasks.isEmpty() && Thread.currentThread() == thread) task.run(); else method_18858(task);
    }

    public void method_18858(Runnable task) {  // send: queued for the next tick
        tasks.add(task);
    }

    /** Runs the queued tasks (done once a tick). */
    public void method_5383() {  // runTasks
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
