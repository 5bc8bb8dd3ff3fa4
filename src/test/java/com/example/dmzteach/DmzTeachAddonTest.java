/*
 * Tests the dmzteach add-on end to end by typing command lines into a fresh ExampleHost, whose
 * constructor registers the add-on's commands, loads a skills config and technique templates, and
 * adds the players teacher, learner, outsider and newbie. Each line runs as a named player or as
 * the console. Results are read back from the players' StatsData, their chat messages, the
 * failures on the command source and the sync messages recorded in NetworkHandler.SENT. The
 * registries and SENT are static and outlive a host, so they are emptied before each host is
 * built.
 */
package com.example.dmzteach;

import static org.junit.jupiter.api.Assertions.*;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.techniques.KiAttackData;
import com.dragonminez.common.stats.techniques.PredefinedTechniques;
import com.dragonminez.common.stats.techniques.StrikeAttackData;
import com.dragonminez.common.stats.techniques.TechniqueData;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import host.ExampleHost;

import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Loads the add-on as Forge does, through the example host, and runs typed command lines.
class DmzTeachAddonTest {

	private ExampleHost host;

	@BeforeEach
	void loadAddon() throws Exception {
		// The host only puts into the registries, so the ki "dragonfist" template added in
		// refusesTechniquesThatCannotBeTaught would otherwise still be there in later tests.
		PredefinedTechniques.REGISTRY.clear();
		NetworkHandler.SENT.clear();
		host = new ExampleHost();
	}

	private int run(String who, String line) throws CommandSyntaxException {
		// Returns the command's own result; a line the dispatcher cannot match throws
		// CommandSyntaxException instead.
		return host.dispatcher.execute(line, host.source(who));
	}

	private List<String> tab(String line) throws CommandSyntaxException {
		// Completion is always asked as teacher, since the suggestions come from the teacher's
		// skills and techniques.
		return host.dispatcher.getCompletionSuggestions(line, host.source("teacher"));
	}

	private StatsData stats(String name) {
		// resolve().get() needs StatsData on the player, which the host attaches to every player
		// it adds.
		return StatsProvider.get(StatsCapability.INSTANCE, host.players.get(name)).resolve().get();
	}

	private String lastMessage(String name) {
		var messages = host.players.get(name).messages;
		// Throws if the player has received no chat message yet.
		return messages.get(messages.size() - 1).getString();
	}

	private String known(String name, String skill) {
		// Puts the skill level and the unlocked technique ids in one string, for example "0 []"
		// for a fresh learner, so that refused can compare the state before and after.
		return stats(name).getSkills().getSkillLevel(skill) + " " + stats(name).getTechniques().getUnlockedTechniques().keySet();
	}

	// Runs "<command> <target> <name> ..." and checks it is refused for the reason, leaving the target unchanged.
	private void refused(String who, String line, String reason) throws CommandSyntaxException {
		// Word 1 must be the target and word 2 the skill or technique name, so every line passed
		// in needs at least three words.
		String[] words = line.split(" ");
		String before = known(words[1], words[2]);
		CommandSourceStack source = host.source(who);
		// A refusal returns 0 and reports through the source's failure list rather than throwing.
		assertEquals(0, host.dispatcher.execute(line, source), line);
		assertTrue(source.failures().get(0).getString().contains(reason), source.failures().get(0).getString());
		assertEquals(before, known(words[1], words[2]));
		// No sync may have been sent, so callers empty SENT after each successful teach before
		// calling this again.
		assertTrue(NetworkHandler.SENT.isEmpty(), line);
	}

	@Test
	void registersBothCommandsForPlayersOnly() throws Exception {
		assertEquals(List.of("dmzteach", "dmzteachtech"), tab("dmz"));
		// The console sees neither literal, so nothing is suggested and a typed line stops at its
		// first word with "Unknown command".
		assertEquals(List.of(), host.dispatcher.getCompletionSuggestions("dmz", host.source("console")));
		var e = assertThrows(CommandSyntaxException.class, () -> run("console", "dmzteach learner meditation"));
		assertTrue(e.getMessage().startsWith("Unknown command"));
	}

	@Test
	void teachesSkillAtOwnOrChosenLevel() throws Exception {
		// With no level given, the teacher's own level 3 is taught.
		assertEquals(1, run("teacher", "dmzteach learner meditation"));
		assertEquals(3, stats("learner").getSkills().getSkillLevel("meditation"));
		assertEquals(1, run("teacher", "dmzteach learner potentialunlock 2"));
		assertEquals(2, stats("learner").getSkills().getSkillLevel("potentialunlock"));
		assertEquals("You taught learner \"potentialunlock\" (level 2).", lastMessage("teacher"));
		assertEquals("teacher taught you \"potentialunlock\" (level 2).", lastMessage("learner"));
		var learner = host.players.get("learner");
		// Each successful teach sends exactly one sync, and both go to the learner.
		assertEquals(List.of(learner, learner), NetworkHandler.SENT.stream().map(Map.Entry::getValue).toList());
	}

	@Test
	void teachesTechniqueAsOwnCopy() throws Exception {
		assertEquals(1, run("teacher", "dmzteachtech learner kamehameha"));
		TechniqueData taught = stats("learner").getTechniques().getUnlockedTechniques().get("kamehameha");
		KiAttackData template = PredefinedTechniques.REGISTRY.get("kamehameha");
		// The learner holds a separate object whose saved fields equal the template's, not the
		// registry entry itself.
		assertNotSame(template, taught);
		assertInstanceOf(KiAttackData.class, taught);
		assertEquals(template.save(), taught.save());
		assertEquals("You taught learner \"kamehameha\".", lastMessage("teacher"));
		assertTrue(lastMessage("learner").startsWith("teacher taught you \"kamehameha\"."));
		assertEquals(List.of(host.players.get("learner")), NetworkHandler.SENT.stream().map(Map.Entry::getValue).toList());

		// A strike technique comes from STRIKE_REGISTRY and keeps its StrikeAttackData type.
		assertEquals(1, run("teacher", "dmzteachtech learner dragonfist"));
		taught = stats("learner").getTechniques().getUnlockedTechniques().get("dragonfist");
		assertInstanceOf(StrikeAttackData.class, taught);
		assertEquals(PredefinedTechniques.STRIKE_REGISTRY.get("dragonfist").save(), taught.save());
	}

	@Test
	void suggestsOnlyMasteredTeachableSkills() throws Exception {
		// Of the teacher's configured skills, fusion is below its max of 3 and the other four are
		// in the form, stack, ki or strike lists, which leaves these two.
		assertEquals(List.of("meditation", "potentialunlock"), tab("dmzteach learner "));
	}

	@Test
	void suggestsUnlockedTechniques() throws Exception {
		// In the teacher's unlock order, which the LinkedHashMap in Techniques keeps.
		assertEquals(List.of("kamehameha", "dragonfist"), tab("dmzteachtech learner "));
	}

	@Test
	void refusesSkillsThatCannotBeTaught() throws Exception {
		// Names in the ki or strike lists are refused as techniques; form and stack skills, and
		// the unconfigured "flying", are refused as not teachable.
		refused("teacher", "dmzteach learner kamehameha", "is a technique");
		refused("teacher", "dmzteach learner dragonfist", "is a technique");
		refused("teacher", "dmzteach learner flying", "is not a teachable skill");
		refused("teacher", "dmzteach learner superform", "is not a teachable skill");
		refused("teacher", "dmzteach learner kaioken", "is not a teachable skill");
		refused("newbie", "dmzteach learner meditation", "You need a DragonMineZ character");
		refused("teacher", "dmzteach newbie meditation", "does not have a DragonMineZ character");
		// outsider is an android, which is not in potentialunlock's race list of human and
		// namekian.
		refused("teacher", "dmzteach outsider potentialunlock", "race cannot learn");
		// learner has level 0 in every skill, so it has nothing to teach.
		refused("learner", "dmzteach teacher meditation", "don't have access");
		// The teacher's fusion is at 2 of a max of 3.
		refused("teacher", "dmzteach learner fusion", "must master");
		refused("teacher", "dmzteach learner meditation 4", "you're only level 3");
		// Level 0 fails the integer argument's minimum while the line is parsed, so it throws
		// before the command runs.
		assertThrows(CommandSyntaxException.class, () -> run("teacher", "dmzteach learner meditation 0"));
		assertEquals(0, stats("learner").getSkills().getSkillLevel("meditation"));

		assertEquals(1, run("teacher", "dmzteach learner meditation 2"));
		NetworkHandler.SENT.clear();
		refused("teacher", "dmzteach learner meditation 2", "already knows");

		// Without a skills config the command reports a failure rather than throwing.
		ConfigManager.setSkillsConfig(null);
		refused("teacher", "dmzteach learner meditation", "configuration is not available");
	}

	@Test
	void refusesTechniquesThatCannotBeTaught() throws Exception {
		// meditation is in no technique list, and "ghost" is in the ki list but has no template,
		// so both are unknown techniques.
		refused("teacher", "dmzteachtech learner meditation", "is not a known technique");
		ConfigManager.getSkillsConfig().getKiSkills().add("ghost");
		refused("teacher", "dmzteachtech learner ghost", "is not a known technique");
		// learner has unlocked no techniques, so it cannot teach kamehameha.
		refused("learner", "dmzteachtech outsider kamehameha", "You don't know");
		refused("newbie", "dmzteachtech learner kamehameha", "You need a DragonMineZ character");
		refused("teacher", "dmzteachtech newbie kamehameha", "does not have a DragonMineZ character");

		assertEquals(1, run("teacher", "dmzteachtech learner kamehameha"));
		NetworkHandler.SENT.clear();
		refused("teacher", "dmzteachtech learner kamehameha", "already knows");

		// A name in both lists is taught from the ki registry.
		ConfigManager.getSkillsConfig().getKiSkills().add("dragonfist");
		PredefinedTechniques.REGISTRY.put("dragonfist", new KiAttackData("dragonfist", 25));
		assertEquals(1, run("teacher", "dmzteachtech learner dragonfist"));
		assertInstanceOf(KiAttackData.class, stats("learner").getTechniques().getUnlockedTechniques().get("dragonfist"));
		NetworkHandler.SENT.clear();

		ConfigManager.setSkillsConfig(null);
		refused("teacher", "dmzteachtech outsider kamehameha", "configuration is not available");
	}
}
