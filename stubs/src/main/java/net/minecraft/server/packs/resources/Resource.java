// Stand-in for Minecraft 1.20.1 (stubs/): one resource file found in a pack, opened on demand.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public class Resource {
    private final String sourcePackId;
    private final IoSupplier<InputStream> streamSupplier;

    public Resource(String sourcePackId, IoSupplier<InputStream> streamSupplier) {
        this.sourcePackId = sourcePackId;
        this.streamSupplier = streamSupplier;
    }

    /** open: the real bytes */
    public InputStream m_215507_() throws IOException { return streamSupplier.get(); }
}
