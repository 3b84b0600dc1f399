/**
 * Starts the program by creating and showing the calculator window.
 */
public class Main {

	public static void main(String[] args) {
		
		FenetreCalculatrice frame = new FenetreCalculatrice();
		frame.setVisible(true);

	}

}
