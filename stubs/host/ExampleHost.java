// Example host, not part of the add-on: does Forge's part to load dmzteach, sets up a small world and runs typed command lines.
package host;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.SkillsConfig;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.techniques.KiAttackData;
import com.dragonminez.common.stats.techniques.PredefinedTechniques;
import com.dragonminez.common.stats.techniques.StrikeAttackData;
import com.example.dmzteach.DmzTeachAddon;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class ExampleHost {

	public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
	public final Map<String, ServerPlayer> players = new LinkedHashMap<>();

	public ExampleHost() throws Exception {
		// As Forge does: construct the @Mod class, then post RegisterCommandsEvent to the
		// @SubscribeEvent methods of its @Mod.EventBusSubscriber classes.
		String modId = DmzTeachAddon.class.getAnnotation(Mod.class).value();
		new DmzTeachAddon();
		RegisterCommandsEvent event = new RegisterCommandsEvent(dispatcher);
		// Unlike Forge, which finds @Mod.EventBusSubscriber classes anywhere in the mod, only
		// public nested classes of DmzTeachAddon are searched, every public @SubscribeEvent method
		// there is called with this event whatever its parameter type, and no bus setting is
		// checked.
		for (Class<?> subscriber : DmzTeachAddon.class.getClasses()) {
			Mod.EventBusSubscriber bus = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
			if (bus == null || !bus.modid().equals(modId)) continue;
			for (Method method : subscriber.getMethods()) {
				if (method.isAnnotationPresent(SubscribeEvent.class)) method.invoke(null, event);
			}
		}

		SkillsConfig config = new SkillsConfig();
		for (String skill : List.of("meditation", "fusion", "superform", "kaioken", "kamehameha", "dragonfist")) {
			config.getSkills().put(skill, List.of());
		}
		config.getSkills().put("potentialunlock", List.of("human", "namekian"));
		config.getFormSkills().add("superform");
		config.getStackSkills().add("kaioken");
		config.getKiSkills().add("kamehameha");
		config.getStrikeSkills().add("dragonfist");
		ConfigManager.setSkillsConfig(config);
		PredefinedTechniques.REGISTRY.put("kamehameha", new KiAttackData("kamehameha", 40));
		PredefinedTechniques.STRIKE_REGISTRY.put("dragonfist", new StrikeAttackData("dragonfist", 25));

		// The teacher has every skill at 3/3 but fusion (2/3).
		StatsData teacher = join("teacher", "human");
		for (String skill : config.getSkills().keySet()) {
			teacher.getSkills().setMaxSkillLevel(skill, 3);
			teacher.getSkills().setSkillLevel(skill, skill.equals("fusion") ? 2 : 3);
		}
		teacher.getTechniques().unlockTechnique(new KiAttackData("kamehameha", 40));
		teacher.getTechniques().unlockTechnique(new StrikeAttackData("dragonfist", 25));
		join("learner", "namekian");
		join("outsider", "android");
		join("newbie", null);
	}

	private StatsData join(String name, String race) {
		ServerPlayer player = new ServerPlayer(name);
		StatsData data = new StatsData(race);
		player.capabilities.put(StatsCapability.INSTANCE, data);
		players.put(name, player);
		return data;
	}

	// "console" is the server console.
	public CommandSourceStack source(String who) {
		return new CommandSourceStack(players.get(who), players.values());
	}

	// Reads "name: /command", "console: /command" or "name tab: /partial command" lines.
	public static void main(String[] args) throws Exception {
		ExampleHost host = new ExampleHost();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			System.out.println("> " + line);
			int colon = line.indexOf(": /");
			String who = line.substring(0, Math.max(colon, 0)).replaceFirst(" tab$", "");
			if (!who.equals("console") && !host.players.containsKey(who)) {
				System.out.println("error: unknown player \"" + who + "\"");
				continue;
			}
			CommandSourceStack source = host.source(who);
			String command = line.substring(colon + 3);
			try {
				if (line.startsWith(who + " tab")) System.out.println("tab: " + host.dispatcher.getCompletionSuggestions(command, source));
				else host.dispatcher.execute(command, source);
			} catch (CommandSyntaxException e) {
				System.out.println("error: " + e.getMessage());
			}
			source.failures().forEach(failure -> System.out.println("failure to " + who + ": " + failure.getString()));
			for (ServerPlayer player : host.players.values()) {
				player.messages.forEach(message -> System.out.println("chat to " + player.m_7755_().getString() + ": " + message.getString()));
				player.messages.clear();
			}
			NetworkHandler.SENT.forEach(sent -> System.out.println("sync " + sent.getKey().getClass().getSimpleName() + " to " + sent.getValue().m_7755_().getString()));
			NetworkHandler.SENT.clear();
		}
	}
}
