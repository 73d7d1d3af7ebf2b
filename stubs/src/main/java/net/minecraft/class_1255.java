// Stand-in for Minecraft's ThreadExecutor (class_1255): only what this project calls.
package net.minecraft;

public abstract class class_1255 implements java.util.concurrent.Executor {
    /** Runs the task now: the host's server and client each run on the one thread that calls this. */
    @Override public void execute(Runnable task) { task.run(); }
    public void method_18858(Runnable arg0) { }
}
