package fr.telberio.haki_rise.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;

import fr.telberio.haki_rise.BootTest;
import fr.telberio.haki_rise.common.abilities.active_abilities.ObservationHaki;
import fr.telberio.haki_rise.common.capabilities.HakiData.Skill;
import fr.telberio.haki_rise.common.registries.ItemsRegistry;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuControls;

import java.util.List;

import launcher.Launcher;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What the client's player senses with observation haki, drawn at the render stages; the player stands far from the world's entities, facing +z. */
class ObservationSensingTest
{
    private static final double X = 2000, Z = 2000;
    private LocalPlayer copy;
    private Zombie zombie;

    @BeforeAll
    static void boot()
    {
        Launcher.boot(BootTest.GAME_DIR);
    }

    @AfterEach
    void leave()
    {
        copy.discard();
        zombie.discard();
        ClientFrames.restore();
    }

    @Test
    void theSensedZombieIsDrawnThroughWallsAsARedSilhouetteOrCubeAsTheSensingOptionsSelectWithItsLastAttacker()
    {
        ServerPlayer user = new ServerPlayer(Launcher.server, Launcher.server.overworld(), "Observer");
        user.setPos(X, 0, Z);
        for (Skill skill : List.of(Skill.OBS_PRESENCE_1, Skill.OBS_PRESENCE_2, Skill.OBS_PRESENCE_3, Skill.OBS_EMOTIONS_1, Skill.OBS_EMOTIONS_2, Skill.OBS_EMOTIONS_3,
                Skill.OBS_VISUAL_FIELD_TARGETING_MODE))
            ClientFrames.hakiData(user).unlockSkill(skill);
        copy = ClientFrames.clientCopy(user);
        Launcher.minecraft.f_91074_ = copy;
        // A hurt zombie ahead, last attacked by a creeper.
        zombie = new Zombie(Launcher.minecraft.f_91073_);
        zombie.setPos(X, 0, Z + 3);
        zombie.setHealth(10);
        zombie.m_6703_(new Creeper(EntityType.CREEPER, Launcher.minecraft.f_91073_));
        Launcher.minecraft.f_91073_.addFreshEntity(zombie);
        assertTrue(UserMenuControls.putAbility(user, 0, ItemsRegistry.OBSERVATION_HAKI_ABILITY.get().m_7968_()));
        assertTrue(UserMenuControls.chooseOptions(user, 0, ObservationHaki.TARGETING_MODE, 1));
        assertTrue(UserMenuControls.chooseOptions(user, 0, ObservationHaki.SENSING_OPTIONS, 0, 1));
        assertTrue(UserMenuControls.startAbility(user, 0));

        // Presence 3 and emotions: the zombie's silhouette, red for a hostile mob, half its health ratio
        // (10 of 20) opaque in 8 bits, through walls; no cube.
        List<BufferBuilder> frame = ClientFrames.renderLevel();
        List<BufferBuilder.Draw> silhouette = drawnWith(frame, "speedscore:colored_overlay", 519);
        assertEquals(List.of("head", "body", "right_arm", "left_arm", "right_leg", "left_leg", "hat"), ClientFrames.parts(silhouette));
        for (BufferBuilder.Draw draw : silhouette) assertEquals(List.of(1f, 0f, 0f, 64 / 255f), List.of(draw.r(), draw.g(), draw.b(), draw.a()));
        assertEquals(0, cubes().size());
        // Emotions 3: a small model of its last attacker, in the creeper's texture, drawn where blocks hide it (depth "more or equal").
        List<BufferBuilder.Draw> lastAttacker = drawnWith(frame, "haki_rise:entity_translucent_no_depth", 518);
        assertEquals(7, lastAttacker.size());
        assertTrue(frame.stream().filter(buffer -> buffer.renderType.toString().contains("haki_rise:entity_translucent_no_depth"))
                .allMatch(buffer -> ClientFrames.texture(buffer).orElseThrow().equals(new ResourceLocation("textures/entity/creeper/creeper.png"))));

        // Emotions alone: a red cube over the zombie instead (24 vertices, depth test off), its alpha half of the full presence.
        assertTrue(UserMenuControls.chooseOptions(user, 0, ObservationHaki.SENSING_OPTIONS, 1));
        frame = ClientFrames.renderLevel();
        assertEquals(List.of(), drawnWith(frame, "speedscore:colored_overlay", 519));
        List<RenderSystem.Call> cubes = cubes();
        assertEquals(1, cubes.size());
        assertEquals(24, ((BufferBuilder.RenderedBuffer) cubes.get(0).args().get(0)).vertices().size());
        float[] color = (float[]) cubes.get(0).args().get(4);
        assertEquals(List.of(1f, 0f, 0f, 128 / 255f), List.of(color[0], color[1], color[2], color[3]));
        List<String> names = RenderSystem.calls.stream().map(RenderSystem.Call::name).toList().subList(0, RenderSystem.calls.indexOf(cubes.get(0)));
        assertTrue(names.lastIndexOf("disableDepthTest") > names.lastIndexOf("enableDepthTest"));
        assertEquals(7, drawnWith(frame, "haki_rise:entity_translucent_no_depth", 518).size());
    }

    /** What was drawn with render types of that name, each checked to have that depth test. */
    private static List<BufferBuilder.Draw> drawnWith(List<BufferBuilder> frame, String renderType, int depthTest)
    {
        List<BufferBuilder> buffers = frame.stream().filter(buffer -> buffer.renderType.toString().contains(renderType)).toList();
        buffers.forEach(buffer -> assertEquals(depthTest, ((RenderType.CompositeRenderType) buffer.renderType).f_110511_.depthTestState.function));
        return buffers.stream().flatMap(buffer -> buffer.draws.stream()).toList();
    }

    /** The frame's draws with the position shader: RenderHelper's cubes. */
    private static List<RenderSystem.Call> cubes()
    {
        return RenderSystem.calls.stream().filter(call -> call.name().equals("drawWithShader") && call.args().get(2) == GameRenderer.getPositionShader()).toList();
    }
}
