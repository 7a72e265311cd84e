/*
 * Tests the softreset command on one server shared by every method: requests, confirmation,
 * cancellation, timeout, who may act, kicks during a reset or maintenance, and refusal when
 * nothing is enabled. Because the next test reuses the server, each test should leave no pending
 * request and no connected players; most tests end by cancelling or leaving.
 */
package com.bravovan.softreset;

import static org.junit.jupiter.api.Assertions.*;

import com.bravovan.dacl.options.*;
import com.bravovan.softreset.TestServer.Player;

import java.nio.file.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.*;

/** The timeout test runs first, while no earlier request's 10 s timer is pending. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SoftResetCommandTest {

    static final String REQUESTED = "Soft reset will reset:";
    static final String KICK = "The server is being reset.";
    static final String ALREADY = "A soft reset is already running.";
    static final String CANCELLED = "The soft reset was cancelled.";
    static final String NO_CONFIRM = "You have no soft reset to confirm.";
    static final String NO_CANCEL = "You have no soft reset to cancel.";

    /**
     * Static, so JUnit creates one folder for the whole class and it outlives each test.
     */
    @TempDir
    static Path root;
    static TestServer host;

    @BeforeAll
    static void start() throws Exception {
        host = new TestServer(root);
    }

    @AfterAll
    static void stop() throws Exception {
        host.close();
    }

    static Player joined(String name) throws Exception {
        Player player = host.join(name);
        // Reading the join message first keeps later reads lined up with command answers.
        assertEquals(name + " joined the game", player.read());
        return player;
    }

    @Test
    @Order(1)
    void anUnconfirmedRequestTimesOutAndANewOneIsAccepted() throws Exception {
        assertTrue(host.console("softreset").startsWith(REQUESTED));
        // Waits up to 12 s, longer than the 10 s confirmation window, for the timeout message.
        assertEquals("The soft reset was not confirmed in time.", host.nextConsole(12));
        assertTrue(host.console("softreset").startsWith(REQUESTED));
        assertEquals(CANCELLED, host.console("softreset cancel"));
    }

    @Test
    void theConsoleRequestListsEnabledFeaturesAndASecondIsRefused() throws Exception {
        // Ender pearls appears twice in the expected list, so both of its entries must be present.
        assertEquals(REQUESTED + " New world spawn, End, Time, Weather, Advancements, Statistics, Ender pearls, "
                + "Player spawnpoints and positions, Inventories, Ender chests, Experience, Recipes, Health, Hunger, "
                + "Status effects, Abilities, Attributes, Ender pearls. Confirm within 10 seconds with /softreset confirm.",
                host.console("softreset"));
        // A second request while one is pending is refused.
        assertEquals(ALREADY, host.console("softreset"));
        assertEquals(CANCELLED, host.console("softreset cancel"));
    }

    @Test
    void onlyTheRequesterMayConfirmOrCancel() throws Exception {
        Player alice = joined("Alice");
        Player bob = joined("Bob");
        assertTrue(alice.run("softreset").startsWith(REQUESTED));
        assertEquals(ALREADY, bob.run("softreset"));
        assertEquals(NO_CONFIRM, bob.run("softreset confirm"));
        assertEquals(NO_CANCEL, bob.run("softreset cancel"));
        // The console does not own Alice's request, so it can neither confirm nor cancel it.
        assertEquals(NO_CONFIRM, host.console("softreset confirm"));
        assertEquals(NO_CANCEL, host.console("softreset cancel"));
        assertEquals(CANCELLED, alice.run("softreset cancel"));

        // Roles reversed: the console owns this request, so Alice and Bob are both refused.
        assertTrue(host.console("softreset").startsWith(REQUESTED));
        assertEquals(NO_CONFIRM, alice.run("softreset confirm"));
        assertEquals(NO_CANCEL, bob.run("softreset cancel"));
        assertEquals(CANCELLED, host.console("softreset cancel"));
        alice.leave();
        bob.leave();
    }

    @Test
    void confirmKicksEveryoneAndTheResetRunsOnce() throws Exception {
        Player alice = joined("Alice");
        Player bob = joined("Bob");
        var spawn = host.server.getRespawnData();
        assertTrue(alice.run("softreset").startsWith(REQUESTED));
        assertEquals("Resetting.", alice.run("softreset confirm"));
        // Each player gets the kick text and then end of stream (null), showing the connection was
        // closed.
        for (Player player : new Player[] {alice, bob}) {
            assertEquals(KICK, player.read());
            assertNull(player.read());
        }
        // The respawn data is compared by reference, so any new object counts as the reset having
        // finished.
        TestServer.waitFor(() -> host.server.getRespawnData() != spawn && !SoftReset.SHOULD_RUN && !SoftReset.MAINTENANCE);
        assertTrue(host.server.getRespawnData() != spawn);
        // The reset used up the request, so nothing is left to confirm.
        assertEquals(NO_CONFIRM, host.console("softreset confirm"));
    }

    @Test
    void loginsAreRefusedWhileAConfirmedResetWaits() throws Exception {
        Player alice = joined("Alice");
        // A confirmed reset waits while a player is still listed.
        SoftReset.SHOULD_RUN = true;
        try {
            // Bob's join is answered with the kick text instead of a join message.
            assertEquals(KICK, host.join("Bob").read());
            assertEquals(ALREADY, host.console("softreset"));
        } finally {
            // Cleared in finally, so a failed assertion does not leave later tests facing a
            // waiting reset.
            SoftReset.SHOULD_RUN = false;
            alice.leave();
        }
    }

    @Test
    void maintenanceKicksEveryoneAndKeepsLoginsOutUntilDisabled() throws Exception {
        Player alice = joined("Alice");
        assertEquals("Maintenance is disabled.", host.console("softreset maintenance"));
        assertEquals("Maintenance is enabled.", host.console("softreset maintenance enable"));
        assertEquals(KICK, alice.read());
        assertEquals("Maintenance is enabled.", host.console("softreset maintenance"));
        assertEquals(KICK, host.join("Bob").read());
        assertEquals("Maintenance is disabled.", host.console("softreset maintenance disable"));
        // Carol is no owner, so the command is not hers to run.
        Player carol = joined("Carol");
        // The command is not hers to run, and she gets the same answer as for an unknown command.
        assertEquals("Unknown or incomplete command: softreset maintenance enable", carol.run("softreset maintenance enable"));
        assertEquals("Unknown or incomplete command: softreset", carol.run("softreset"));
        assertEquals("Maintenance is disabled.", host.console("softreset maintenance"));
        carol.leave();
    }

    /**
     * Sets every BoolOption in the tree, recursing into sections; IntOptions are left alone.
     */
    static void setAll(SubOption section, boolean value) {
        for (Option<?> option : section.getValue()) {
            if (option instanceof BoolOption bool) bool.setValue(value);
            if (option instanceof SubOption sub) setAll(sub, value);
        }
    }

    @Test
    void aRequestIsRefusedWhenEveryFeatureIsOff() throws Exception {
        // Changes values in memory only, without saving. The finally block turns everything back
        // on, which is the state the full listing test expects.
        setAll(SoftReset.CONFIG.getRoot(), false);
        try {
            assertEquals("No features are enabled.", host.console("softreset"));
            assertEquals(NO_CONFIRM, host.console("softreset confirm"));
        } finally {
            setAll(SoftReset.CONFIG.getRoot(), true);
        }
    }
}
