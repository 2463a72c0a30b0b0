/*
 * Stand-in for the business-card recognition service, an outside service that is not rebuilt
 * here. It reads a picture and answers the card fields a test's own setCard gave for those same
 * bytes; any other picture has no card (null).
 */
package cardscan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CardRecognizer {

	private static final Map<ByteBuffer, String[]> CARDS = new HashMap<ByteBuffer, String[]>();

	/** Fields in order: name, mobile, mobile2, mobile3, company, position, e-mail, address. */
	public static void setCard(byte[] picture, String... fields) {
		CARDS.put(ByteBuffer.wrap(picture.clone()), fields.clone());
	}

	/** The eight card fields (null where the card has none) of the picture, or null for no card. */
	public static String[] recognize(InputStream picture) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = picture.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		picture.close();
		String[] card = CARDS.get(ByteBuffer.wrap(bytes.toByteArray()));
		return card == null ? null : Arrays.copyOf(card, 8);
	}
}
