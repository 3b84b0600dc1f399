/*
 * Builds a Swing calculator window and runs a small state machine over the text of one label,
 * which serves as both the entry buffer and the result display. Digit and operator buttons, and
 * keys routed through the same buttons, all go to actionPerformed, which appends digits or stores
 * the first operand and the pending operator. calcul then combines the stored operand with the
 * displayed number. The flags update, clicOperateur and resultatAffiche decide whether "="
 * computes a fresh result or repeats the last operation, and whether the next digit replaces the
 * shown result.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FenetreCalculatrice extends JFrame implements ActionListener, KeyListener{

	/**
	 * The order of this list matters: keyReleased reaches buttons by index, with 1–9 at 0–8, 0 at
	 * 9, "." at 10 and "=" at 11.
	 */
	private ArrayList<JButton> chiffreBut;
	/**
	 * The same rule holds here: C is at 0, then + - * / at 1–4.
	 */
	private ArrayList<JButton> operateurBut;
	private JLabel labelRes = new JLabel("0");
	
	/**
	 * "=" matches no branch in calcul, so pressing = before any operator leaves the display
	 * unchanged.
	 */
	private String operateur = "=";
	private Double valeur1 = 0.0;
	/**
	 * Keeps the right operand of the last calculation so that repeated = presses can reuse it.
	 */
	private Double valeur2 = 0.0;

	private boolean clicOperateur = false;
	/**
	 * True while a new right operand is being typed; = sets it false so that the next = repeats
	 * the last operation instead of reading a new operand.
	 */
	private boolean update = true;
	/**
	 * Set only by the = button; the next digit or dot then starts a new number instead of
	 * appending to the result, so "8.0" does not become "8.01".
	 */
	private boolean resultatAffiche = false;
	
	FenetreCalculatrice(){
		super("Calculatrice");
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		
		JPanel contentPanel = new JPanel(new BorderLayout());
		// The 4x3 grid holds exactly the 12 buttons added below, in insertion order.
		JPanel chiffrePanel = new JPanel(new GridLayout(4,3,5,5));
		JPanel topPanel = new JPanel();
		JPanel operateurPanel = new JPanel(new GridLayout(5,1,10,10));
		
		this.add(contentPanel);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		chiffrePanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		operateurPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		topPanel.setPreferredSize(new Dimension(50,50));
		
		contentPanel.add(chiffrePanel, BorderLayout.CENTER);
		contentPanel.add(operateurPanel, BorderLayout.EAST);
		contentPanel.add(topPanel, BorderLayout.NORTH);
		
		contentPanel.setFocusable(true);
		// Key events reach this panel only while it has focus, which is why every button below is
		// made non-focusable.
		contentPanel.addKeyListener(this);
		
		// chiffre et ponctuation
		chiffreBut = new ArrayList<JButton>();
		Color couleurBouton = new Color(250,250,250);
		for (Integer i = 1; i<10; i++) {
			chiffreBut.add(new JButton(i.toString()));
		}
		chiffreBut.add(new JButton("0"));
		chiffreBut.add(new JButton("."));
		chiffreBut.add(new JButton("="));
		
		for (int i=0; i<chiffreBut.size(); i++) {
			chiffreBut.get(i).setPreferredSize(new Dimension(70,70));
			chiffreBut.get(i).setBackground(couleurBouton);
			chiffrePanel.add(chiffreBut.get(i));
			chiffreBut.get(i).addActionListener(this);
			chiffreBut.get(i).setFocusable(false);
		}
		
		// operateurs
		operateurBut = new ArrayList<JButton>();
		operateurBut.add(new JButton("C"));
		operateurBut.add(new JButton("+"));
		operateurBut.add(new JButton("-"));
		operateurBut.add(new JButton("*"));
		operateurBut.add(new JButton("/"));
		
		for (int i=0; i<operateurBut.size(); i++) {
			operateurBut.get(i).setPreferredSize(new Dimension(60,60));
			operateurBut.get(i).setBackground(couleurBouton);
			operateurPanel.add(operateurBut.get(i));
			operateurBut.get(i).addActionListener(this);
			operateurBut.get(i).setFocusable(false);
		}
		
		//screen
		topPanel.add(labelRes);
		topPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.BLACK,2,true),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		
		
		this.pack();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof JButton) {
			JButton boutonChoisie = (JButton) e.getSource();
			String caseChoisie = boutonChoisie.getText();
			// un chiffre ou un point apres = commence un nouveau nombre
			if (this.resultatAffiche && caseChoisie.matches("[0-9.]")) {
				labelRes.setText("0");
			}
			this.resultatAffiche = caseChoisie.equals("=");
			switch (caseChoisie) {
			//operateur
			case "C":
				// C clears only the display and the chaining flag; valeur1, valeur2 and operateur
				// keep their values.
				this.update = false;
				labelRes.setText("0");
				this.clicOperateur = false;
				break;
			case "+":
				this.update = true;
				// Chaining: for 2 + 3 +, the second + first computes 5.0 and then stores it as
				// valeur1, so the display reads 0 while the next operand is typed.
				if (this.clicOperateur) {
					this.calcul();
				}
				this.clicOperateur = true;
				this.operateur = "+";
				// The display is always a parsable number at this point, because digit, dot,
				// calcul and C only ever produce numeric text.
				this.valeur1 = Double.valueOf(labelRes.getText());
				labelRes.setText("0");
				break;
			case "-":
				this.update = true;
				if (this.clicOperateur) {
					this.calcul();
				}
				this.clicOperateur = true;
				this.operateur = "-";
				this.valeur1 = Double.valueOf(labelRes.getText());
				labelRes.setText("0");
				break;
			case "*":
				this.update = true;
				if (this.clicOperateur) {
					this.calcul();
				}
				this.clicOperateur = true;
				this.operateur = "*";
				this.valeur1 = Double.valueOf(labelRes.getText());
				labelRes.setText("0");
				break;
			case "/":
				this.update = true;
				if (this.clicOperateur) {
					this.calcul();
				}
				this.clicOperateur = true;
				this.operateur = "/";
				this.valeur1 = Double.valueOf(labelRes.getText());
				labelRes.setText("0");
				break;
				
			case "=":
				this.clicOperateur = false;
				// calcul runs with update still true, so it reads a fresh right operand; update is
				// cleared only afterwards.
				this.calcul();
				this.update = false;
				break;
				
			// chiffre
			case "1":
				// A lone "0" is replaced instead of extended, so no leading zeros build up.
				if (labelRes.getText().equals("0")) {
					labelRes.setText("1");
				} else {
					labelRes.setText(labelRes.getText() +"1");
				}
				break;
			case "2":
				if (labelRes.getText().equals("0")) {
					labelRes.setText("2");
				} else {
					labelRes.setText(labelRes.getText() +"2");
				}
				break;
			case "3":
				if (labelRes.getText().equals("0")) {
					labelRes.setText("3");
				} else {
					labelRes.setText(labelRes.getText() +"3");
				}
				break;
			case "4":
				if (labelRes.getText().equals("0")) {
					labelRes.setText("4");
				} else {
					labelRes.setText(labelRes.getText() +"4");
				}
				break;
			case "5":
				if (labelRes.getText().equals("0")) {
					labelRes.setText("5");
				} else {
					labelRes.setText(labelRes.getText() +"5");
				}
				break;
			case "6":
				if (labelRes.getText().equals("0")) {
					labelRes.setText("6");
				} else {
					labelRes.setText(labelRes.getText() +"6");
				}
				break;
			case "7":
				if (labelRes.getText().equals("0")) {
					labelRes.setText("7");
				} else {
					labelRes.setText(labelRes.getText() +"7");
				}
				break;
			case "8":
				if (labelRes.getText().equals("0")) {
					labelRes.setText("8");
				} else {
					labelRes.setText(labelRes.getText() +"8");
				}
				break;
			case "9":
				if (labelRes.getText().equals("0")) {
					labelRes.setText("9");
				} else {
					labelRes.setText(labelRes.getText() +"9");
				}
				break;
			case "0":
				if (labelRes.getText().equals("0")) {
					labelRes.setText("0");
				} else {
					labelRes.setText(labelRes.getText() +"0");
				}
				break;
			case ".":
				// Allows at most one decimal point per entry.
				if (!this.isVirgule()) {
					labelRes.setText(labelRes.getText() +".");
				}
				break;
			}
		}	
	}
	
	private void calcul() {
		// Repeat mode, after a previous =: the displayed result becomes the left operand and the
		// saved valeur2 the right one. For 5 + 3 = the display shows 8.0; pressing = again gives
		// 8.0 + 3 = 11.0.
		if(!this.update) {
			if (operateur.equals("+")) {
				valeur1 = Double.valueOf(labelRes.getText()) + valeur2;
				labelRes.setText(String.valueOf(valeur1));
			}
			
			if (operateur.equals("-")) {
				valeur1 = Double.valueOf(labelRes.getText()) - valeur2;
				labelRes.setText(String.valueOf(valeur1));
			}
			
			if (operateur.equals("*")) {
				valeur1 = Double.valueOf(labelRes.getText()) * valeur2;
				labelRes.setText(String.valueOf(valeur1));
			}
			
			if (operateur.equals("/")) {
				try {
					// A zero divisor shows 0 instead of producing Infinity or NaN; the exception
					// is thrown and caught locally, only to reach that branch.
					if (valeur2 == 0) {
						throw new ArithmeticException("division par zero");
					}
					valeur1 = Double.valueOf(labelRes.getText()) / valeur2 ;
					labelRes.setText(String.valueOf(valeur1));
				} catch (ArithmeticException e) {
					labelRes.setText("0");
				}
			}
		}
		
		else {
			// Normal mode: the displayed number becomes the new right operand and is combined with
			// the stored left operand. For 5 + 3 =, valeur2 = 3, valeur1 = 8.0, and the display
			// shows "8.0".
			if (operateur.equals("+")) {
				valeur2 = Double.valueOf(labelRes.getText());
				valeur1 = valeur1 + valeur2;
				labelRes.setText(String.valueOf(valeur1));
			}
			
			if (operateur.equals("-")) {
				valeur2 = Double.valueOf(labelRes.getText());
				valeur1 = valeur1 - valeur2;
				labelRes.setText(String.valueOf(valeur1));
			}
			
			if (operateur.equals("*")) {
				valeur2 = Double.valueOf(labelRes.getText());
				valeur1 = valeur1 * valeur2;
				labelRes.setText(String.valueOf(valeur1));
			}
			
			if (operateur.equals("/")) {
				try {
					valeur2 = Double.valueOf(labelRes.getText());
					if (valeur2 == 0) {
						throw new ArithmeticException("division par zero");
					}
					valeur1 = valeur1 / valeur2 ;
					labelRes.setText(String.valueOf(valeur1));
				} catch (ArithmeticException e) {
					labelRes.setText("0");
				}
			}
		}

	}
	
	/**
	 * Checks the current display text, so after a result such as "8.0" it returns true until the
	 * display is reset.
	 */
	public boolean isVirgule() {
		return labelRes.getText().contains(".");
	}

	
	// Ecoute des touches du clavier
	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Each key is turned into a click on the matching button, so keyboard input follows the same
	 * path through actionPerformed; the character is also echoed to standard output.
	 */
	@Override
	public void keyReleased(KeyEvent e) {
		char ch = e.getKeyChar();
		System.out.println(ch);
		switch(ch) {
		//chiffre et ponctuation
		case '1':
			chiffreBut.get(0).doClick();
			break;
		case '2':
			chiffreBut.get(1).doClick();
			break;
		case '3':
			chiffreBut.get(2).doClick();
			break;
		case '4':
			chiffreBut.get(3).doClick();
			break;
		case '5':
			chiffreBut.get(4).doClick();
			break;
		case '6':
			chiffreBut.get(5).doClick();
			break;
		case '7':
			chiffreBut.get(6).doClick();
			break;
		case '8':
			chiffreBut.get(7).doClick();
			break;
		case '9':
			chiffreBut.get(8).doClick();
			break;
		case '0':
			chiffreBut.get(9).doClick();
			break;
		case '.':
			chiffreBut.get(10).doClick();
			break;
		case '=':
			chiffreBut.get(11).doClick();
			break;
		// Enter, space and '=' all trigger the = button.
		case KeyEvent.VK_ENTER:
			chiffreBut.get(11).doClick();
			break;
		case ' ':
			chiffreBut.get(11).doClick();
			break;
			
		//operateurs
		case '+':
			operateurBut.get(1).doClick();
			break;
		case '-':
			operateurBut.get(2).doClick();
			break;
		case '*':
			operateurBut.get(3).doClick();
			break;
		case '/':
			operateurBut.get(4).doClick();
			break;
		case 'c':
			operateurBut.get(0).doClick();
			break;
		// 'c', Backspace and Delete all trigger C; other keys are ignored.
		case KeyEvent.VK_BACK_SPACE:
			operateurBut.get(0).doClick();
			break;
		case KeyEvent.VK_DELETE:
			operateurBut.get(0).doClick();
			break;
		}
		
	}
	
}
