/*
 * Feeds whisperplay XML text to WhisperlinkConfigParser through a proxied XmlResourceParser, then
 * checks the services list and the joined service names. parserOf makes a plain pull parser act
 * like a compiled-resource parser. parse builds a WhisperlinkConfigParser from the test
 * application and an empty DescriptionProvider and runs it for a fixed package name.
 */
package app.cytebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import app.discovery.Description;

/** Service declarations read from whisperplay XML. */
@RunWith(RobolectricTestRunner.class)
public class WhisperlinkConfigParserTest {

	final Context context = RuntimeEnvironment.getApplication();

	/** The text as a compiled-resource parser would give it: START_DOCUMENT first, no whitespace. */
	static XmlResourceParser parserOf(String xml) throws Exception {
		final XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		// A one-element array lets the lambda change the flag. The first next() returns
		// START_DOCUMENT without moving the real parser, close does nothing, and every other call
		// is passed to the pull parser by reflection.
		final boolean[] started = { false };
		return (XmlResourceParser) Proxy.newProxyInstance(XmlResourceParser.class.getClassLoader(),
				new Class<?>[] { XmlResourceParser.class }, (proxy, method, args) -> {
					if (method.getName().equals("close")) {
						return null;
					}
					if (method.getName().equals("next") && !started[0]) {
						started[0] = true;
						return XmlPullParser.START_DOCUMENT;
					}
					return method.invoke(parser, args);
				});
	}

	WhisperlinkConfigParser parse(XmlResourceParser parser) throws Exception {
		WhisperlinkConfigParser config = new WhisperlinkConfigParser(context, new app.ui.style.DescriptionProvider() {
		});
		config.parse(parser, "com.example.app");
		return config;
	}

	@Test
	public void aFullerFileGivesEachServiceItsLevelsFlagsAndVersion() throws Exception {
		WhisperlinkConfigParser config = parse(parserOf("<whisperplay><services><service><sid>a.b</sid>"
				+ "<accessLevels><a>ALL</a><a>LOCAL</a><a>GUEST</a></accessLevels>"
				+ "<securities><s>NO_ENCRYPTION</s><s>AUTHENTICATED</s></securities>"
				+ "<flags><f>REQUIRE_DEVICE</f><f>HIGH_BANDWIDTH</f></flags>"
				+ "<version>3</version></service><service><accessLevel>LOCAL</accessLevel></service>"
				+ "<service><sid>c.d</sid></service></services></whisperplay>"));

		// Three service elements give three entries. The second has no sid, so it is stored as
		// null but keeps its slot. serviceNames joins only the sids that were read,
		// comma-separated. The level, security and flag lists of the first service are each folded
		// into one int.
		assertEquals(3, config.services.size());
		Description first = ((ServiceDescription) config.services.get(0)).getInfo();
		assertEquals("a.b", first.sid);
		assertEquals(10, first.accessLevel);
		assertEquals(8, first.security);
		assertEquals(18, first.flags);
		assertEquals(3, first.version);
		assertNull(config.services.get(1));
		assertEquals("c.d", ((ServiceDescription) config.services.get(2)).getName());
		assertEquals("a.b, c.d", config.serviceNames);
	}
}
