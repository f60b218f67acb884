// Stand-in for Forge (stubs/): network events; Context is what a message handler receives.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    public static class Context {
        private boolean packetHandled;

        /** This integrated host handles messages on the main thread, so the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            runnable.run();
            return CompletableFuture.completedFuture(null);
        }
        public void setPacketHandled(boolean packetHandled) { this.packetHandled = packetHandled; }
    }
}
