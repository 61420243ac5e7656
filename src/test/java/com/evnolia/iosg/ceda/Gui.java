package com.evnolia.iosg.ceda;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the program's windows as a user does: menu items, buttons and
 * fields are found by their text or name and used on the event thread;
 * an action that opens a modal dialog is started without waiting.
 */
public final class Gui {

    private Gui() {
    }

    /** Runs the call on the event thread; a call that a modal dialog blocks fails after 30 seconds. */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        // On the event thread the call runs directly, because queueing it and waiting would block
        // forever.
        if (SwingUtilities.isEventDispatchThread()) {
            return call.call();
        }
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(call);
        SwingUtilities.invokeLater(task);
        try {
            // The wait is bounded so a blocked event thread fails the test with a screenshot
            // instead of hanging it.
            return task.get(30, java.util.concurrent.TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            // The call's own Exception is rethrown as is, while an Error cause stays wrapped in
            // the ExecutionException.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        } catch (java.util.concurrent.TimeoutException e) {
            throw new AssertionError("the event thread is blocked; the screen is in " + screenshot());
        }
    }

    public static void run(Runnable r) throws Exception {
        onEdt(() -> {
            r.run();
            return null;
        });
    }

    /** Starts a user action that may block in a modal dialog. */
    public static void later(Runnable r) {
        // This does not wait, because a click that opens a modal dialog returns only when the
        // dialog closes and would hit the 30 second limit.
        SwingUtilities.invokeLater(r);
    }

    /** Waits until the event thread has handled everything queued. */
    public static void settle() throws Exception {
        // Events posted by a handler queue behind the first probe, so three round trips with 50 ms
        // pauses (at least 150 ms) let chained work finish.
        for (int i = 0; i < 3; i++) {
            run(() -> { });
            Thread.sleep(50);
        }
    }

    public static JFrame mainFrame(String title) throws Exception {
        return waitFor(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && title.equals(f.getTitle())) {
                    // The frame with this title is assumed to be a JFrame.
                    return (JFrame) f;
                }
            }
            return null;
        });
    }

    /** Waits for a showing dialog whose title contains the text. */
    public static JDialog dialog(String title) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()
                        && ((JDialog) w).getTitle() != null
                        && ((JDialog) w).getTitle().contains(title)) {
                    return (JDialog) w;
                }
            }
            return null;
        });
    }

    /** Waits for a showing window of the class. */
    public static <T extends Window> T window(Class<T> type) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            return null;
        });
    }

    /** Waits for a message box that says the text, and closes it; returns its text. */
    public static String message(String text) throws Exception {
        JDialog box = messageBox(text);
        String shown = onEdt(() -> messageOf(box));
        // A null button presses the box's first button.
        answer(box, null);
        return shown;
    }

    private static JDialog messageBox(String text) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // Dialogs without a JOptionPane give null here and are skipped.
                    String shown = messageOf((JDialog) w);
                    if (shown != null && shown.contains(text)) {
                        return (JDialog) w;
                    }
                }
            }
            return null;
        });
    }

    /** The text of an option pane's message, or null. */
    public static String messageOf(JDialog box) {
        List<JOptionPane> panes = all(box, JOptionPane.class, p -> true);
        if (panes.isEmpty()) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        // The message is read from the pane's labels, one line each, and falls back to getMessage
        // when no label has text.
        for (javax.swing.JLabel l : all(panes.get(0), javax.swing.JLabel.class, l -> l.getText() != null)) {
            text.append(l.getText()).append('\n');
        }
        Object m = panes.get(0).getMessage();
        return text.length() > 0 ? text.toString() : String.valueOf(m);
    }

    /** Presses the option pane's button (null: the first) of a message box. */
    public static void answer(JDialog box, String button) throws Exception {
        run(() -> {
            List<AbstractButton> buttons = all(box, AbstractButton.class, b -> button == null || button.equals(b.getText()));
            // get(0) throws when no button matches. doClick(0) presses with no delay.
            buttons.get(0).doClick(0);
        });
    }

    /** Presses the button of the dialog whose message contains text. */
    public static void confirm(String text, String button) throws Exception {
        answer(messageBox(text), button);
    }

    /** Chooses a menu item by its path of texts, e.g. "File", "New", "Naming Context...". */
    public static void menu(JFrame frame, String... path) throws Exception {
        JMenuItem item = onEdt(() -> {
            JMenuBar bar = frame.getJMenuBar();
            JMenuItem current = null;
            // The top-level menu must match exactly, but deeper items match by prefix, so "Naming
            // Context" finds "Naming Context...".
            for (int i = 0; i < bar.getMenuCount() && current == null; i++) {
                if (path[0].equals(bar.getMenu(i).getText())) {
                    current = bar.getMenu(i);
                }
            }
            for (int p = 1; p < path.length; p++) {
                JMenu m = (JMenu) current;
                JMenuItem next = null;
                // There is no break, so the last item matching the prefix wins.
                for (int i = 0; i < m.getItemCount(); i++) {
                    JMenuItem c = m.getItem(i);
                    if (c != null && c.getText() != null && c.getText().startsWith(path[p])) {
                        next = c;
                    }
                }
                current = next;
            }
            return current;
        });
        // The click is queued, not awaited, since the item may open a modal dialog.
        later(() -> item.doClick(0));
    }

    /** Clicks the button with the text, without waiting for what it opens. */
    public static void click(Container in, String text) throws Exception {
        AbstractButton b = onEdt(() -> find(in, AbstractButton.class, x -> text.equals(x.getText()) && x.isShowing()));
        later(() -> b.doClick(0));
        // settle lets the click's immediate effects finish before the test goes on.
        settle();
    }

    /** Presses a key on the component, without waiting for what it opens. */
    public static void key(Component on, int keyCode) throws Exception {
        // Only KEY_PRESSED is sent, with no release or typed event.
        later(() -> on.dispatchEvent(new java.awt.event.KeyEvent(on, java.awt.event.KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, keyCode, java.awt.event.KeyEvent.CHAR_UNDEFINED)));
        settle();
    }

    public static void type(Container in, String name, String text) throws Exception {
        run(() -> {
            JTextComponent field = find(in, JTextComponent.class, x -> name.equals(x.getName()));
            // setText fires no key events, so a synthetic KEY_RELEASED follows to wake the key
            // listeners.
            field.setText(text);
            // the dialogs follow the typing through their key listeners
            field.dispatchEvent(new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_RELEASED,
                    System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_UNDEFINED, 'x'));
        });
    }

    public static <T extends Component> T find(Container in, Class<T> type, Predicate<T> test) {
        List<T> found = all(in, type, test);
        if (found.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName() + " found in " + in.getName());
        }
        return found.get(0);
    }

    public static <T extends Component> List<T> all(Container in, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        collect(in, type, test, found);
        return found;
    }

    private static <T extends Component> void collect(Container in, Class<T> type, Predicate<T> test, List<T> found) {
        if (type.isInstance(in) && test.test(type.cast(in))) {
            found.add(type.cast(in));
        }
        for (Component c : in.getComponents()) {
            // Every Swing component is a Container and is recursed into, so the else branch only
            // sees plain AWT components.
            if (c instanceof Container) {
                collect((Container) c, type, test, found);
            } else if (type.isInstance(c) && test.test(type.cast(c))) {
                found.add(type.cast(c));
            }
        }
        // A JMenu's items are children of its popup menu, not of the JMenu, so the popup is
        // searched too.
        if (in instanceof JMenu) {
            collect(((JMenu) in).getPopupMenu(), type, test, found);
        }
    }

    static java.io.File screenshot() throws Exception {
        java.awt.Rectangle screen = new java.awt.Rectangle(java.awt.Toolkit.getDefaultToolkit().getScreenSize());
        java.io.File shot = new java.io.File("target/timeout-" + System.currentTimeMillis() + ".png");
        javax.imageio.ImageIO.write(new java.awt.Robot().createScreenCapture(screen), "png", shot);
        return shot;
    }

    /** Polls the event thread until the call gives a value, for up to 20 seconds. */
    public static <T> T waitFor(Callable<T> call) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Each poll may itself wait up to 30 seconds if the event thread is blocked.
            T t = onEdt(call);
            // Boolean.FALSE counts as not yet, so a condition may return a boolean.
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; the screen is in " + screenshot());
            }
            Thread.sleep(100);
        }
    }
}
