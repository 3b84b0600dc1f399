/*
 * Drives the calculator window end to end. Before each test it runs Main.main and keeps the
 * visible FenetreCalculatrice frame, and after each test it disposes that frame on the event
 * thread. Helpers find components by walking the container tree. They either press buttons with
 * doClick on the event thread or send real mouse and key events through a Robot, then read the
 * display label. The tests cover startup, digit entry, chained operations, clearing, division by
 * zero and keyboard keys.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Ouvre la fenetre comme Main, presse ses boutons ou tape au clavier, et lit l'ecran
public class FenetreCalculatriceTest {

	private Frame fenetre;

	@Before
	public void ouvrir() {
		Main.main(new String[0]);
		// If several visible calculator frames exist, the last one in getFrames order is kept.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof FenetreCalculatrice && f.isVisible()) {
				fenetre = f;
			}
		}
	}

	@After
	public void fermer() throws Exception {
		SwingUtilities.invokeAndWait(() -> fenetre.dispose());
	}

	// le bouton portant ce texte, ou l'ecran si texte est null
	private static Component chercher(Container parent, String texte) {
		for (Component c : parent.getComponents()) {
			// The search is depth-first in component order and returns the first hit, so with a
			// null text the first JLabel found stands for the display.
			if (texte == null ? c instanceof JLabel : c instanceof JButton && ((JButton) c).getText().equals(texte)) {
				return c;
			}
			Component trouve = c instanceof Container ? chercher((Container) c, texte) : null;
			if (trouve != null) {
				return trouve;
			}
		}
		return null;
	}

	private String ecran() throws Exception {
		String[] texte = new String[1];
		// Reading through invokeAndWait runs on the event thread after already queued updates; the
		// one-slot array carries the text out of the lambda.
		SwingUtilities.invokeAndWait(() -> texte[0] = ((JLabel) chercher(fenetre, null)).getText());
		return texte[0];
	}

	private String presser(String boutons) throws Exception {
		for (char b : boutons.toCharArray()) {
			// Each character is one click on the button labelled with it, so "12+3=" clicks 1, 2,
			// +, 3 and = in that order.
			SwingUtilities.invokeAndWait(() -> ((JButton) chercher(fenetre, String.valueOf(b))).doClick());
		}
		return ecran();
	}

	private Robot robot() throws Exception {
		Robot robot = new Robot();
		// Each event waits for the event queue to drain, events are spaced 30 ms apart, and a 300
		// ms pause gives the new window time to settle.
		robot.setAutoWaitForIdle(true);
		robot.setAutoDelay(30);
		robot.delay(300);
		return robot;
	}

	private String taper(Robot robot, int... touches) throws Exception {
		for (int touche : touches) {
			robot.keyPress(touche);
			robot.keyRelease(touche);
		}
		// The pause lets the last key events reach the window before the display is read.
		robot.delay(200);
		return ecran();
	}

	private void cliquer(Robot robot, String texte) {
		Component bouton = chercher(fenetre, texte);
		Point p = bouton.getLocationOnScreen();
		// The press lands on the button's centre in screen coordinates and comes before any
		// keystrokes in the keyboard tests.
		robot.mouseMove(p.x + bouton.getWidth() / 2, p.y + bouton.getHeight() / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
	}

	@Test
	public void demarrageAfficheZero() throws Exception {
		assertTrue(fenetre.isVisible());
		assertEquals("Calculatrice", fenetre.getTitle());
		assertEquals("0", ecran());
	}

	@Test
	public void saisieDesChiffres() throws Exception {
		assertEquals("0", presser("0"));
		// The second point is ignored, leaving 12.5.
		assertEquals("12.5", presser("12.5."));
	}

	@Test
	public void operations() throws Exception {
		assertEquals("15.0", presser("12+3="));
		assertEquals("1.0", presser("C2+3-4="));
		// A lone = repeats the last operation, so 1.0 - 4 gives -3.0.
		assertEquals("-3.0", presser("="));
		assertEquals("0.7", presser(".7"));
		assertEquals("42.0", presser("C6*7="));
		assertEquals("4.5", presser("C9/2="));
	}

	@Test
	public void effacer() throws Exception {
		assertEquals("0", presser("123C"));
		assertEquals("4", presser("4"));
	}

	@Test
	public void divisionParZeroAfficheZero() throws Exception {
		assertEquals("0", presser("5/0="));
		assertEquals("0", presser("="));
		// A division by zero yields 0, so 8/0+2 continues from 0 and gives 2.0.
		assertEquals("2.0", presser("8/0+2="));
	}

	@Test
	public void clavierApresClicSouris() throws Exception {
		Robot robot = robot();
		cliquer(robot, "1");
		assertEquals("15.0", taper(robot, KeyEvent.VK_2, KeyEvent.VK_ADD, KeyEvent.VK_3, KeyEvent.VK_ENTER));
	}

	@Test
	public void touchesDuClavier() throws Exception {
		Robot robot = robot();
		cliquer(robot, "C");
		// Space acts like = here, while C and Backspace both bring the display back to 0.
		assertEquals("42.0", taper(robot, KeyEvent.VK_6, KeyEvent.VK_MULTIPLY, KeyEvent.VK_7, KeyEvent.VK_SPACE));
		assertEquals("0", taper(robot, KeyEvent.VK_C));
		assertEquals("4.5", taper(robot, KeyEvent.VK_9, KeyEvent.VK_DIVIDE, KeyEvent.VK_2, KeyEvent.VK_SPACE));
		assertEquals("0", taper(robot, KeyEvent.VK_BACK_SPACE));
	}
}
