/*
 * Parses an XML file path into a DOM Document, with external general and parameter entities
 * switched off in both helpers. loadXML parses the file stream directly and keeps its factory and
 * builder in static fields, which are replaced on each call. loadXmlAsString first reads the file
 * as UTF-8 text, strips the text between tags and collapses whitespace, and then parses the
 * result.
 */
package rs.evvinor.creator.tools.xml;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XmlParser {

	private static DocumentBuilderFactory factory;
	private static DocumentBuilder builder;
	private static BufferedReader input;

	public static Document loadXML(String path) throws IOException,
			ParserConfigurationException, SAXException {

		factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringElementContentWhitespace(true);
		// zabrana ucitavanja spoljnih entiteta
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder = factory.newDocumentBuilder();
		// The stream is closed once parse returns or throws.
		try (FileInputStream in = new FileInputStream(new File(path))) {
			return builder.parse(in);
		}

	}

	public static Document loadXmlAsString(String path) throws IOException,
			ParserConfigurationException, SAXException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// zabrana ucitavanja spoljnih entiteta
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();

		InputStreamReader reader = new InputStreamReader(
				new FileInputStream(new File(path)), "UTF8");

		BufferedReader input = new BufferedReader(reader);
		String xml = "";
		// readLine drops line terminators, so lines are concatenated with nothing between them.
		while (input.ready()) {
			xml += input.readLine();
		}
		input.close();
		// uklanjanje sadrzaja izmedju tagova i sazimanje razmaka
		xml = xml.replaceAll(">.*?<", "><").replaceAll("\\s+", " ");
		return builder.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}
}
