// Stand-in for Forge (stubs/): network events; Context is what a message handler receives.
package net.minecraftforge.network;

import com.mojang.logging.LogUtils;
import java.util.concurrent.CompletableFuture;
import org.slf4j.Logger;

public class NetworkEvent {
    public static class Context {
        private static final Logger LOGGER = LogUtils.getLogger();
        private boolean packetHandled;

        /** The work runs at once on this integrated host's single thread. As the game's queued task, a failure fails the returned future
         *  rather than reaching the sender (logged here). */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            try {
                runnable.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException e) {
                LOGGER.error("Error handling a network message", e);
                return CompletableFuture.failedFuture(e);
            }
        }
        public void setPacketHandled(boolean packetHandled) { this.packetHandled = packetHandled; }
    }
}
