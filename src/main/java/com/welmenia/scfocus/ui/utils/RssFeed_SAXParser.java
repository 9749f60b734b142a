/*
 * Reads an RSS document, from a URL or a stream, through a SAX handler that builds the feed as
 * elements close. The handler keeps the item being built and a text buffer: startElement clears
 * the buffer, characters fills it, and endElement copies the trimmed text into the open item. When
 * an item's closing tag arrives, the item is added to the feed. Elements outside an item, such as
 * the channel's own title, are ignored.
 */
package com.welmenia.scfocus.ui.utils;

import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.beans.RssFeed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads an RSS 2.0 document into an RssFeed: each item becomes a NewsItem (title, link as newsUrl,
 * pubDate as newsTime; an RFC 822 date is turned into "yyyy-MM-dd HH:mm:ss").
 */
public class RssFeed_SAXParser {

    /** Downloads and parses the feed; runs on the calling thread. */
    public RssFeed getFeed(String url) throws ParserConfigurationException, SAXException, IOException {
        // The stream is closed in finally, whether parsing succeeds or throws.
        InputStream in = new URL(url).openStream();
        try {
            return parse(in);
        } finally {
            in.close();
        }
    }

    public RssFeed parse(InputStream in) throws ParserConfigurationException, SAXException, IOException {
        final RssFeed feed = new RssFeed();
        // The anonymous handler closes over feed, so results only leave through it; parse blocks
        // until the whole document has been read.
        SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
            private NewsItem item;
            private final StringBuilder text = new StringBuilder();

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                // Cleared on every start tag, so text from an earlier sibling never leaks into the
                // next element's value.
                text.setLength(0);
                if ("item".equals(qName)) {
                    item = new NewsItem();
                }
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                // SAX may deliver one element's text in several chunks, so they are appended, not
                // assigned.
                text.append(ch, start, length);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                // item is null outside an item and again after each item has been added.
                if (item == null) {
                    return;
                }
                String value = text.toString().trim();
                if ("title".equals(qName)) {
                    item.setNewsTitle(value);
                } else if ("link".equals(qName)) {
                    item.setNewsUrl(value);
                } else if ("pubDate".equals(qName)) {
                    item.setNewsTime(toDateStr(value));
                } else if ("item".equals(qName)) {
                    feed.addItem(item);
                    // Clearing item sends later channel-level title or link elements into the null
                    // check above.
                    item = null;
                }
            }
        });
        return feed;
    }

    /**
     * Parses an RFC 822 pubDate with US English day and month names and reformats it in the
     * device's default time zone. Text it cannot parse is kept as it came.
     */
    private static String toDateStr(String pubDate) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    .format(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(pubDate));
        } catch (ParseException e) {
            return pubDate;
        }
    }
}
