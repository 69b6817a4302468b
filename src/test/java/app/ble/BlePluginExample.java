/*
 * Replays a text script against the plug-in under Robolectric, one line at a time, printing each
 * line, each call's reply and each event. Host does the attaching and moves time forward, and
 * LockDevice keeps the devices that a script adds.
 */
package app.ble;

import app.ble.util.HexUtils;

import e.f.a.a.LockDevice;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the plug-in as the Flutter engine does and runs the script file that -Dscript names, a line
 * at a time: "device MAC ADVERT_HEX" puts a stand-in device in range, "wait MS" lets time pass,
 * "detach" detaches the plug-in, and any other line is "method key=value ..." sent on devicesdk.
 * It prints each call, its reply and each event.
 */
@RunWith(RobolectricTestRunner.class)
public class BlePluginExample {
    @Test
    public void run() throws Exception {
        Host host = new Host(event -> System.out.println("  event " + event));
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            String[] words = line.trim().split("\\s+");
            // A blank line splits into a single empty word and is skipped without being printed.
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println(line.trim());
            if (words[0].equals("device")) {
                LockDevice.add(words[1], HexUtils.hexToBytes(words[2]));
            } else if (words[0].equals("wait")) {
                Host.pass(Long.parseLong(words[1]));
            } else if (words[0].equals("detach")) {
                host.plugin.g(host.binding);
            } else {
                List<Object> arguments = new ArrayList<>();
                for (int i = 1; i < words.length; i++) {
                    // A word with no '=' gives -1 here, and the substring below then throws
                    // StringIndexOutOfBoundsException, which ends the run.
                    int split = words[i].indexOf('=');
                    arguments.add(words[i].substring(0, split));
                    arguments.add(value(words[i].substring(split + 1)));
                }
                // Keys and converted values alternate, as Host.call expects; the printed reply
                // holds only what came back before call returned.
                System.out.println("  reply " + host.call(words[0], arguments.toArray()));
            }
        }
    }

    /** As Dart sends it: true/false a Boolean, a whole number an Integer, the rest (or "quoted") a String. */
    private static Object value(String text) {
        if (text.equals("true") || text.equals("false")) {
            return Boolean.valueOf(text);
        }
        // A whole number too large for an int still matches here, but Integer.valueOf then throws
        // NumberFormatException.
        if (text.matches("-?\\d+")) {
            return Integer.valueOf(text);
        }
        // Quotes keep text such as "42" or "true" a String. Quoted text can't hold spaces, because
        // the line was already split on whitespace.
        return text.replaceAll("^\"(.*)\"$", "$1");
    }
}
