// Stand-in for Minecraft 1.20.1 (stubs/): hands out a vertex consumer per render type; BufferSource records each one.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        /** Every buffer handed out, in order, with what was drawn into it. */
        public final List<BufferBuilder> buffers = new ArrayList<>();
        public int batchesEnded;

        @Override public VertexConsumer m_6299_(RenderType renderType) {
            BufferBuilder buffer = new BufferBuilder(renderType);
            buffers.add(buffer);
            return buffer;
        }

        /** endBatch */
        public void m_109911_() { batchesEnded++; }
    }
}
