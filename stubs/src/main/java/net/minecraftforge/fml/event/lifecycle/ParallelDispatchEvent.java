// Stand-in for Forge (stubs/): a mod-bus lifecycle event whose queued work runs after dispatch, on the main thread.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class ParallelDispatchEvent extends Event {
    private record Work(Runnable task, CompletableFuture<Void> future) {}
    private final List<Work> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable task) {
        CompletableFuture<Void> f = new CompletableFuture<>();
        work.add(new Work(task, f));
        return f;
    }

    /** Runs the queued work in order (the launcher calls it after posting); a failure is rethrown after completing its future. */
    public void runEnqueuedWork() {
        List<Work> todo = new ArrayList<>(work);
        work.clear();
        for (Work w : todo) {
            try {
                w.task.run();
                w.future.complete(null);
            } catch (RuntimeException | Error e) {
                w.future.completeExceptionally(e);
                throw e;
            }
        }
    }
}
