/*
 * Builds SQL INSERT statements from an XML file, and the calls must come in order. loadXml parses
 * the file, then takes the table name from the first Tablename element's name attribute and one
 * column for each Field element. getXmlValues then wraps every Record element as an XmlElement
 * read against those fields. Only after that does getSqlInsertFormatedString(i) work, for i from 0
 * to getNoOfRecords()-1. The constructor only lists the directory's .xml files. headerElement,
 * tableFields and records are only ever appended to, so repeated loads add to earlier results.
 */
package rs.evvinor.creator.tools.xml;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlLoader {

	private File[] files;
	private static final String insertStatement = "INSERT INTO %s (%s) VALUES (%s)";

	private String tableName;
	private String tableFields = "";
	private Vector<XmlHeaderElement> headerElement = new Vector<XmlHeaderElement>();
	private Vector<XmlElement> records = new Vector<XmlElement>();
	private String tableValues;
	private Document doc;
	private int noOfRecords;

	public XmlLoader(String dirName) {
		init(dirName);
	}

	public File[] getFiles() {
		return files;
	}

	public void init(String dirName) {

		File dir = new File(dirName);
		files = dir.listFiles();
		FilenameFilter filter = new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				// Names shorter than four characters cannot end in ".xml", and this check keeps
				// substring from failing on them. The match ignores case, so "A.XML" is accepted.
				if (name.length() < 4) {
					return false;
				}
				String suffix = name.substring(name.length() - 4);
				return suffix.equalsIgnoreCase(".xml");
			}
		};

		files = dir.listFiles(filter);
	}

	/**
	 * Each parse exception is printed and rethrown unchanged, and the header is read only after
	 * parsing succeeds.
	 */
	public void loadXml(String xml) throws Exception {
		try {
			doc = XmlParser.loadXML(xml);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			throw e;
		} catch (SAXException e) {
			e.printStackTrace();
			throw e;
		}

		getXmlProperties();
	}

	private void getXmlProperties() throws Exception {
		// get Tablename
		NodeList xmlitem = doc.getElementsByTagName("Tablename");
		if (xmlitem.getLength() == 0) {
			throw new Exception(
					"Improper xml format, check the documentation for help.");

		}else
		setTableName(xmlitem.item(0).getAttributes().getNamedItem("name")
				.getTextContent());

		NodeList nl = doc.getElementsByTagName("Field");
		if (nl.getLength() == 0) {
			throw new Exception(
					"Improper xml format, check the documentation for help.");
		}
		if (nl != null && nl.getLength() > 0) {
			for (int i = 0; i < nl.getLength(); i++) {
				Element el = (Element) nl.item(i);
				headerElement.add(new XmlHeaderElement(el));

				// Columns are joined in Field order, so fields id then name give "id,name". This
				// matches the order in which XmlElement emits values.
				addField(headerElement.elementAt(i).getFieldName());

			}
		}
	}

	public void getXmlValues() throws Exception {
		Node fstNode = null;
		if (doc == null)
			throw new Exception("Xml not loaded");

		NodeList xmlitem = doc.getElementsByTagName("Record");
		// Record elements are counted at any depth in the document.
		noOfRecords = xmlitem.getLength();

		for (int i = 0; i < noOfRecords; i++) {
			fstNode = xmlitem.item(i);
			records.add(new XmlElement((Element) fstNode, headerElement));
		}

	}

	@SuppressWarnings("unused")
	public String getSqlInsertFormatedString(int i) {

		// With table T, fields "id,name" and values "1,'x'", this yields INSERT INTO T (id,name)
		// VALUES (1,'x').
		tableValues = records.get(i).getFormatedOutput();
		return String.format(insertStatement, tableName,
				tableFields, tableValues);
	}

	public int getNoOfRecords() {
		return noOfRecords;
	}

	// getters and setters
	// ***************************************************
	private void setTableName(String tname) {
		tableName = tname;
	}

	@SuppressWarnings("unused")
	private void addField(String field) {
		if (tableFields.equals("")) {
			tableFields = field;
		} else {
			tableFields = String.format("%s,%s", tableFields, field);
		}
	}

	@SuppressWarnings("unused")
	private void addValue(String value) {
		if (tableValues.equals("")) {
			tableValues = value;
		} else {
			tableValues = String.format("%s,%s", tableValues, value);
		}
	}

}
