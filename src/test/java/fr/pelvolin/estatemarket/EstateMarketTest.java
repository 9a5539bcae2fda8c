package fr.pelvolin.estatemarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EstateMarketTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File dir;

    /** Admin a puts r1 and r2 on the market, r1 on sale at 1; b buys r1 from None with 10 in the bank. */
    private static final String MARKET = """
        region r1
        region r2
        join a estatemarket.use estatemarket.admin
        join b estatemarket.use estatemarket.admin
        money b 10
        a /em add r1
        a /em add r2
        a /em edit r1 buy true
        b /em
        b click 3
        b click 0
        """;
    /**
     * Puts one region r1 on the market by admin a, with no money involved. Its file then holds the
     * default fields that editChangesEachField overwrites.
     */
    private static final String ADDED = "region r1\njoin a estatemarket.admin\na /em add r1\n";

    private String run(String script, String... options) throws Exception {
        dir = folder.newFolder();
        String stubs = new File(Bukkit.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java");
        // JVM options, such as the time zone from clock(), go before -jar so that they reach the
        // server's JVM.
        builder.command().addAll(List.of(options));
        // The path is relative to the test's working directory, so the plug-in must be packaged
        // before these tests run.
        builder.command().addAll(List.of("-jar", stubs, new File("target/EstateMarket.jar").getAbsolutePath()));
        // The server writes its plugins folder inside dir. Error output is merged in so that stack
        // traces appear in the text the assertions search.
        Process server = builder.directory(dir).redirectErrorStream(true).start();
        server.getOutputStream().write(script.getBytes(StandardCharsets.UTF_8));
        // Closing standard input ends the server's read loop after the last line. Without it, the
        // read below would never return.
        server.getOutputStream().close();
        return new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void assertHas(String out, String... expected) {
        for (String text : expected) {
            assertTrue(text + " not in\n" + out, out.contains(text));
        }
    }

    /**
     * Throws NoSuchFileException when the plug-in wrote no file for that name in the latest run.
     */
    private String region(String name) throws Exception {
        return Files.readString(dir.toPath().resolve("plugins/EstateMarket/regions/" + name + ".yml"));
    }

    /**
     * Derives the UUID the same way Player.getUniqueId does, so expected owner lists can be built
     * from player names.
     */
    private static String uuid(String player) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(StandardCharsets.UTF_8)).toString();
    }

    @Test
    public void menuOpensForUsersOnly() throws Exception {
        // b joined without estatemarket.use, so only a gets the menu: a gold block in slot 3 and a
        // book in slot 5, both with null lore.
        assertHas(run("join a estatemarket.use\njoin b\na /em\nb /em\n"), "[a] opens §e§lEstate Market\n"
            + "[a] 3 GOLD_BLOCK §6§lBuy a region null\n[a] 5 BOOK §6§lMy regions null\n[b] §cYou do not have permission");
    }

    @Test
    public void addPutsRegionOnMarketAndClearsItsOwners() throws Exception {
        // The expected output has b still owning r1 after the repeated add r1. After add R1, r1
        // has no owners or members, and a separate R1.yml holds the default fields.
        String out = run(MARKET + "a /em add r1\nregion r1\na /em add R1\nregion r1\na /em add r9\na /em add\njoin c\nc /em add r3\n");
        assertHas(out, "[a] §cThis region is now on the market\nregion r1 owners [" + uuid("b") + "]",
            "region r1 owners [] members []\n[a] §cThis region does not exist", "[a] §cUsage: /em add <region>", "[c] §cYou do not have permission");
        assertEquals("information:\n  owner: None\n  item: 35\n  buy:\n    active: false\n    price: 1\n  value: 1\n"
            + "  region: R1\n  tax:\n    amount: 0\n    receiver: Server\n", region("R1"));
    }

    @Test
    public void sellPutsOwnRegionOnSale() throws Exception {
        // b owns r1 and may sell it. a is an admin but not the owner, so a is refused, and the
        // stored price stays at b's 5.
        String out = run(MARKET + "b /em sell r1 5\na /em sell r1 6\na /em sell r9 5\n");
        assertHas(out, "[b] §aThe region is now on sale", "[a] §cYou do not have permission", "[a] §cThis region does not exist");
        assertHas(region("r1"), "owner: b", "active: true\n    price: 5\n");
    }

    @Test
    public void editChangesEachField() throws Exception {
        // tax with a number sets the amount, and tax with a word sets the receiver. The bad value
        // x gives an error and leaves value at 7.
        String out = run(ADDED + """
            a /em edit r1 value 7
            a /em edit r1 price 8
            a /em edit r1 buy true
            a /em edit r1 tax 3
            a /em edit r1 tax bob
            a /em edit r1 item 41
            a /em edit r1 value x
            """);
        assertHas(out, "[a] §cYou must specify a number");
        assertEquals("information:\n  owner: None\n  item: 41\n  buy:\n    active: true\n    price: 8\n  value: 7\n"
            + "  region: r1\n  tax:\n    amount: 3\n    receiver: bob\n", region("r1"));
    }

    @Test
    public void setpreviewStoresThePoint() throws Exception {
        // The second call fails on y, so the stored point stays 1 2 3.
        assertHas(run(ADDED + "a /em setpreview r1 1 2 3\na /em setpreview r1 4 y 6\n"), "[a] §cYou must specify numbers for coordinates");
        assertHas(region("r1"), "preview:\n    x: 1\n    y: 2\n    z: 3\n");
    }

    @Test
    public void pagedBuyMenuMovesBetweenPages() throws Exception {
        // 38 regions on sale give a first buy page of 36 and a second page of 2.
        StringBuilder script = new StringBuilder("join a estatemarket.use estatemarket.admin\njoin b estatemarket.use\n");
        for (int i = 0; i < 38; i++) {
            script.append("region p" + i + "\na /em add p" + i + "\na /em edit p" + i + " buy true\n");
        }
        // Splitting on "opens " makes views[n] the n-th menu opened. views 2 and 10 are a's first
        // buy page, and views 3, 8 and 9 are second pages for a, b and a. b's >>> moving only b
        // shows that each player pages on his own.
        String[] views = run(script + "a /em\na click 3\na click 44\nb /em\nb click 3\na /em\na click 3\nb click 44\na click 44\na click 36\n").split("opens ");
        assertHas(views[2], "[a] 35 WOOL", "[a] 36 ARROW §6§l<<<", "[a] 44 ARROW §6§l>>>");
        assertHas(views[10], "[a] 35 WOOL");
        for (String page : new String[] { views[3], views[8], views[9] }) {
            // The second page holds items in slots 0 and 1 only.
            assertHas(page, "] 1 WOOL", "] 44 ARROW");
            assertFalse(page.contains("] 2 WOOL"));
        }
    }

    @Test
    public void buyMenuListsAndSellsOthersRegions() throws Exception {
        String out = run(MARKET + """
            b /em sell r1 5
            b /em
            b click 3
            money a 4
            a /em
            a click 3
            a click 0 right
            a click 0
            b /em setpreview r1 1 2 3
            a click 0 right
            money a 1
            a click 0
            region r1
            money a 0
            money b 0
            """);
        // The first check shows b's own r1 is missing from his buy menu, since the money line
        // follows the open line directly. b started with 10 and paid 1 for r1, then receives a's
        // 5, hence 14.00$. A deposit of 0 just prints the balance.
        assertHas(out, "[b] opens §e§lEstate Market | Buy\na has 4.00$", "[a] opens §e§lEstate Market | Buy\n[a] 0 WOOL §6§lr1 "
            + "[, §3The region is for sale at a price of §a5.00$, §3by §ab§3. §3You must pay a daily tax of §a0.00$",
            "[a] §cThe preview point was not defined by an administrator", "[a] §cYou do not have enough money",
            "[a] teleports to 1.0 2.0 3.0\n[a] §aYou have arrived at the overview point",
            "[a] §aYou have just bought the region r1", "[b] §aRegion r1 has just been sold",
            "region r1 owners [" + uuid("a") + "]", "a has 0.00$", "b has 14.00$");
        assertHas(region("r1"), "owner: a", "active: false");
    }

    @Test
    public void myRegionsWithdrawsFromSale() throws Exception {
        // Slot 5 of the main menu opens My regions, where a right click on a region on sale
        // withdraws it.
        String out = run(MARKET + "b /em sell r1 5\nb /em\nb click 5\nb click 0 right\n");
        assertHas(out, "[b] opens §e§lEstate Market | Region\n[b] 0 WOOL §6§lr1 [, §3This region is worth §a1.00$",
            "§3The region is for sale for §a5.00$", "[b] §aThe area has been removed from the sale");
        assertHas(region("r1"), "active: false");
    }

    /** A time zone under which the server's clock reads hour:minute (GMTZ, unknown, is GMT). */
    private static String clock(int hour, int minute) throws InterruptedException {
        // Skips the last ten seconds of a minute, so the server is less likely to read its clock
        // in the minute after the one computed here.
        Thread.sleep(System.currentTimeMillis() % 60000 > 50000 ? 10000 : 0);
        // Gives the minutes to add to UTC so the clock reads the target time. For example, at
        // 08:00 UTC with a target of 21:18: 1278 - 480 = 798.
        int offset = (int) Math.floorMod(hour * 60 + minute - System.currentTimeMillis() / 60000, 1440);
        // Offsets above 720 minutes are moved back a day. So 798 becomes -642, the zone is
        // GMT-10:42, and offsets stay within twelve hours either way.
        return "-Duser.timezone=GMT" + ZoneOffset.ofTotalSeconds((offset > 720 ? offset - 1440 : offset) * 60).getId();
    }

    @Test
    public void taxIsCollectedAt2118Only() throws Exception {
        String script = MARKET + "a /em edit r1 tax 3\na /em edit r1 tax a\na /em edit r2 tax 3\ntick 1001\nmoney a 0\nmoney b 0\nmoney Server 0\n";
        // At 21:18, b, the owner of r1, pays its tax of 3 to receiver a, leaving b 10 - 1 - 3 = 6.
        // r2 has no owner, and Server receives nothing.
        assertHas(run(script, clock(21, 18)), "[b] §bIt's time to collect the housing tax!", "a has 3.00$", "b has 6.00$", "Server has 0.00$");
        String out = run(script, clock(9, 18));
        // At 09:18 no tax moves, so b keeps 9.
        assertHas(out, "a has 0.00$", "b has 9.00$");
        assertFalse(out.contains("housing tax"));
    }
}
