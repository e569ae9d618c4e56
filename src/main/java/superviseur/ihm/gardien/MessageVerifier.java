package superviseur.ihm.gardien;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Pour controler la longueur de chaine affichee sur la borne
 */
public class MessageVerifier extends InputVerifier {
	public boolean verify(JComponent input) {
		// The input must be a JTextField, or the cast throws a ClassCastException.
		JTextField tf = (JTextField) input;
		String txt = tf.getText();
		// A borne shows at most 16 characters. Longer text is cut to its first 16, and returning
		// false keeps the focus in the field.
		if (txt.length() <= 16)
			return true;
		else {
			tf.setText(txt.substring(0, 16));
			System.out.println(
				"longueur message > 16 caractères " + txt);
			return false;
		}
	}
}
