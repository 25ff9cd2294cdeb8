package com.velderel.buildinglife.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * One session of the phone: launches the app, shows the top screen, then reads commands from
 * standard input: tap X | long X | swipe X | pull X | pick FILE | contact NAME NUMBER | type X TEXT | enter X | back | wait MS | show | quit
 * (X is a view's id name or its text). After each command it prints the top screen's texts
 * and writes target/screen.png.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSession {
    @Test
    public void run() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        phone.settle(4000);
        show(phone);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split(" ", 3);
            try {
                switch (w[0]) {
                    case "tap": phone.tap(line.trim().substring(4)); break;
                    case "long": phone.longTap(line.trim().substring(5)); break;
                    case "swipe": phone.swipe(w[1]); break;
                    case "pull": phone.pull(w[1]); break;
                    case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "enter": phone.enter(w[1]); break;
                    case "contact": phone.contact(w[1], w.length > 2 ? new String[]{w[2]} : new String[0]); break;
                    case "pick": phone.pick(new java.io.File(w[1])); break;
                    case "back": phone.back(); break;
                    case "wait": phone.settle(Long.parseLong(w[1])); break;
                    case "show": break;
                    case "quit": phone.close(); return;
                    default: System.out.println("commands: tap X | long X | swipe X | pull X | pick FILE | contact NAME NUMBER | type X TEXT | enter X | back | wait MS | show | quit"); continue;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            if (phone.current() == null) return;
            show(phone);
        }
        phone.close();
    }

    private static void show(Phone phone) {
        System.out.print(phone.texts());
        phone.png("target/screen.png");
        System.out.println("(picture: target/screen.png)");
    }
}
