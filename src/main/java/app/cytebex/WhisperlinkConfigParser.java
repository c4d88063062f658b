/*
 * Reads an app's whisperplay XML resource into ServiceDescription objects. parse expects a
 * whisperplay root whose services child holds service elements. It fills one ServiceDeclaration
 * per service from that service's child tags and appends the resulting description to services.
 * Other top-level children are skipped together with everything inside them. serviceNames and
 * packageName are reset on each call, while services keeps growing across calls. The ids collected
 * in serviceNames feed a single log line, which is skipped for packages matching knownAppPrefixes.
 */
package app.cytebex;

import android.content.Context;
import android.content.res.XmlResourceParser;

import app.discovery.AccessLevel;
import app.discovery.EncryptionType;
import app.discovery.ServiceFlags;

import app.ui.style.DescriptionProvider;

import common.StringUtil;

import core.ServiceDeclaration;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParserException;


import util.Log2;
import org.xmlpull.v1.XmlPullParser;

public final class WhisperlinkConfigParser {
	/**
	 * Gets one entry per service element, in document order; a service without a sid adds a null
	 * entry.
	 */
	public LinkedList services = new LinkedList();
	public LinkedList legacyServices = new LinkedList();
	public String serviceNames;
	public String packageName;
	public final Context context;
	public final DescriptionProvider descriptionProvider;
	
	public WhisperlinkConfigParser(Context context, DescriptionProvider descriptionProvider) {
		this.context = context;
		this.descriptionProvider = descriptionProvider;
	}

  /**
   * Matched as lowercase substrings of the package name, not as exact names.
   */
  public final List<String> knownAppPrefixes = Arrays.asList("netflix", "hulu", "youtube", "facebook");

  public final void parse(final XmlResourceParser parser, String packageName) throws IOException, XmlPullParserException {
    this.packageName = packageName;
    // Skips the document start.
    parser.next();
    serviceNames = "";
    // The first next() leaves the document start; this second one must land on the whisperplay
    // start tag, or the method logs and returns without reading further or closing the parser.
    if (parser.next() == XmlPullParser.START_TAG && parser.getName().equals("whisperplay")) {
      // Each pass handles one direct child of the root; the loop ends on the first event that is
      // not a start tag, normally the root's end tag.
      while (parser.next() == XmlPullParser.START_TAG) {
        if (parser.getName().equals("services")) {
          // Reads consecutive service elements and stops at the first event that is not a service
          // start tag, normally the end tag of services.
          while (parser.next() == XmlPullParser.START_TAG && parser.getName().equals("service")) {
            ServiceDescription sd = null;
            ServiceDeclaration sh = new ServiceDeclaration();
            sh.context = context;
            sh.packageName = this.packageName;
            // For each child tag, nextText returns its text and leaves the parser on that child's
            // end tag, so the next next() moves to the following sibling.
            while (parser.next() == XmlPullParser.START_TAG) {
              String tagName = parser.getName();
              if (tagName.equals("sid")) {
                sh.serviceId = parser.nextText();
              } else if (tagName.equals("accessLevel")) {
                // Names that fromString does not know give null; they are logged and not added.
                AccessLevel templateLevel = AccessLevel.fromString(parser.nextText());
                if (templateLevel != null) {
                  sh.accessLevels.add(templateLevel);
                } else {
                  Log2.error("WhisperlinkConfig", "Invalid Whisperplay XML, Access Level Not Parsed", null);
                }
              } else if (tagName.equals("accessLevels")) {
                // In the plural wrapper, each child's text is one value and the child tag names
                // are not checked.
                while (parser.next() == XmlPullParser.START_TAG) {
                  AccessLevel templateLevel = AccessLevel.fromString(parser.nextText());
                  if (templateLevel != null) {
                    sh.accessLevels.add(templateLevel);
                  } else {
                    Log2.error("WhisperlinkConfig", "Invalid Whisperplay XML, Access Level Not Parsed", null);
                  }
                }
              } else if (tagName.equals("security")) {
                // The single security tag and each child of securities are matched with
                // EncryptionType.findByName.
                EncryptionType cryptoLevel = EncryptionType.findByName(parser.nextText());
                if (cryptoLevel != null) {
                  sh.securityLevels.add(cryptoLevel);
                } else {
                  Log2.error("WhisperlinkConfig", "Invalid Whisperplay XML, Security Level Not Parsed", null);
                }
              } else if (tagName.equals("securities")) {
                while (parser.next() == XmlPullParser.START_TAG) {
                  EncryptionType cryptoLevel = EncryptionType.findByName(parser.nextText());
                  if (cryptoLevel != null) {
                    sh.securityLevels.add(cryptoLevel);
                  } else {
                    Log2.error("WhisperlinkConfig", "Invalid Whisperplay XML, Security Level Not Parsed", null);
                  }
                }
              } else if (tagName.equals("startAction")) {
                sh.startAction = parser.nextText();
              } else if (tagName.equals("startService")) {
                sh.startService = parser.nextText();
              } else if (tagName.equals("flags")) {
                while (parser.next() == XmlPullParser.START_TAG) {
                  String tagTextFlag = parser.nextText();
                  ServiceFlags flag = null;

                  // XML flag names map to ServiceFlags constants, for example HIGH_BANDWIDTH to
                  // FLAG_SIXTEEN; any other text leaves flag null, and it is logged rather than
                  // added.
                  if ("EMPTY_FLAGS".equals(tagTextFlag)) {
                    flag = ServiceFlags.NO_FLAGS;
                  } else if ("REQUIRE_DEVICE_CONN_INFO".equals(tagTextFlag)) {
                    flag = ServiceFlags.FLAG_ONE;
                  } else if ("REQUIRE_DEVICE".equals(tagTextFlag)) {
                    flag = ServiceFlags.FLAG_TWO;
                  } else if ("CONNECTABLE_WHILE_SLEEPING".equals(tagTextFlag)) {
                    flag = ServiceFlags.FLAG_FOUR;
                  } else if ("REQUIRE_SYMMETRIC_DISCOVERY".equals(tagTextFlag)) {
                    flag = ServiceFlags.FLAG_EIGHT;
                  } else if ("HIGH_BANDWIDTH".equals(tagTextFlag)) {
                    flag = ServiceFlags.FLAG_SIXTEEN;
                  }
                  if (flag != null) {
                    sh.flags.add(flag);
                  } else {
                    Log2.error("WhisperlinkConfig", "Invalid Whisperplay XML, Security Level Not Parsed", null);
                  }
                }
              } else if (tagName.equals("version")) {
                String tagTextVersion = parser.nextText();
                try {
                  // Short.valueOf throws for non-numeric or out-of-range text; for example "40000"
                  // exceeds 32767, so it is logged and sh.version keeps its earlier value.
                  sh.version = Short.valueOf(tagTextVersion);
                } catch (NumberFormatException e) {
                  Log2.error("WhisperlinkConfig", "Invalid Whisperplay XML, Version Level " +
                              "Not Parsed:" + tagTextVersion, null);
                }
              } else if (tagName.equals("appData")) {
                sh.appData = parser.nextText();
              } else {
                // Unknown child tags are only logged; their contents are not read here.
                Log2.error("WhisperlinkConfig", "Imparseable Tag " + tagName, null);
              }
            }

            // A service counts only with a non-empty sid; its id is appended to serviceNames with
            // a ", " separator.
            if (!StringUtil.isEmpty(sh.serviceId)) {
              serviceNames = StringUtil.join(new StringBuilder().append(serviceNames), sh.serviceId, ", ");
              // This fails fast with a NullPointerException when no descriptionProvider was
              // supplied.
              Objects.requireNonNull(descriptionProvider);
              sd = new ServiceDescription(sh);
            } else {
              Log2.error("WhisperlinkConfig", "Invalid Whisperplay XML, Service ID must be specified", null);
            }
            services.add(sd);
          }
        } else {
          // Skip an unknown element together with all of its children.
          if (parser.getEventType() != XmlPullParser.START_TAG) {
            // The depth count below needs the parser to start on the element's own start tag.
            throw new IllegalStateException();
          }
          // level counts the open elements: it starts at 1 for the current one and reaches 0 at
          // its matching end tag. For example, with <a><b/></a>, b's start tag makes it 2, b's end
          // tag makes it 1 and a's end tag makes it 0. The parser is left on a's end tag, so the
          // outer loop's next() moves on to the sibling.
          int level = 1;
          while (level != 0) {
            switch (parser.next()) {
              case XmlPullParser.START_TAG:
                ++level;
                break;
              case XmlPullParser.END_TAG:
                --level;
                break;
            }
          }
        }
      }
      // Found services are only logged for apps outside the known list.
      boolean knownApp = false;
      for (String packageTest : knownAppPrefixes) {
        // For example, a package named "com.netflix.app" contains "netflix", so no log line is
        // written for it.
        if (packageName.toLowerCase().contains(packageTest.toLowerCase())) {
          knownApp = true;
          break;
        }
      }
      if (!knownApp) {
        Log2.info("WhisperlinkConfig", new StringBuilder("Found services: ").append(serviceNames)
            .append(" for package: ").append(packageName).toString(), null);
      }
      // Once the outer loop ends, the parser should sit on the whisperplay end tag; it is closed
      // in both cases, and only the log differs.
      if (parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals("whisperplay")) {
        parser.close();
      } else {
        Log2.error("WhisperlinkConfig", "Invalid Whisperplay XML, aborting", null);
        parser.close();
      }
    } else {
      Log2.error("WhisperlinkConfig", "Invalid Whisperplay XML, aborting", null);
    }
  }
}
