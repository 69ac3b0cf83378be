// Runner of the stand-in Minecraft server:
//   java -jar ultimateairdrops-standin-1.0.jar <folder> [--update VERSION] [stand-in plugin names...]
// Starts a server in the folder (plugin jars go in <folder>/plugins), then runs at 20 ticks a second,
// running each line typed on standard input as a console command; "stop" (or the end of input) ends it.
// With --update, an update stand-in answering VERSION is started and the update check pointed at it.
package org.privetix.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public final class Main {
    private static final String STOP = "stop";

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("Usage: <folder> [--update VERSION] [" + String.join("|", StandInServer.STAND_INS.keySet()) + "]...");
            System.exit(2);
        }
        List<String> standIns = new ArrayList<>();
        UpdateStandIn update = null;
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("--update") && i + 1 < args.length) {
                update = UpdateStandIn.start(args[++i]);
            } else {
                standIns.add(args[i]);
            }
        }
        StandInServer server = StandInServer.start(new File(args[0]), standIns.toArray(new String[0]));

        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add(STOP);
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();

        while (true) {
            long tickStart = System.nanoTime();
            // Only one console line runs per tick; a real server runs all pending console commands
            // each tick.
            String line = lines.poll();
            if (STOP.equals(line)) {
                break;
            }
            if (line != null && !line.isEmpty()) {
                server.dispatchCommand(server.getConsoleSender(), line);
            }
            server.tick(1);
            long sleep = 50 - (System.nanoTime() - tickStart) / 1_000_000;
            if (sleep > 0) {
                Thread.sleep(sleep);
            }
        }
        server.stop();
        if (update != null) {
            update.stop();
        }
        System.exit(0);
    }
}
