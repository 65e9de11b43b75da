/*
 * Turns one record element into SQL literal strings, one per header field and in header order, and
 * joins them with commas for a VALUES list. Each value is the first child node of the first
 * descendant element named after the field. Character fields are always quoted. Other field types
 * stay bare only when they parse as a number. A missing or empty element becomes '' or NULL,
 * depending on the field type.
 */
package rs.evvinor.creator.tools.xml;

import java.math.BigDecimal;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlElement {

	public static final String FIELD_TYPE_CHARACTER = "Character";
	public static final String FIELD_TYPE_NUMERIC = "Numeric";

	private Vector<String> elements;
	private Vector<XmlHeaderElement> headerEl;

	public XmlElement(Element xmlElement, Vector<XmlHeaderElement> headerElement) {
		elements = new Vector<String>();
		headerEl = headerElement;
		extractInfos(xmlElement);
	}

	@SuppressWarnings("unused")
	private void extractInfos(Element fstNode) {

		for (int i = 0; i < headerEl.size(); i++) {
			// Part of XML extraction, in deep one, can be extracted to another
			// method!
			NodeList fstNmElmntLst = fstNode.getElementsByTagName(headerEl
					.get(i).getFieldName());
			Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
			// A record without this field's element is read as an empty one.
			NodeList fstNm = fstNmElmnt != null ? fstNmElmnt.getChildNodes() : null;

			// Both checks are needed: an element with no child node, such as <name/>, gives a
			// non-null fstNm whose item(0) is null.
			if(fstNm != null && fstNm.item(0)!=null){
			Node valueNode = fstNm.item(0);

			String fieldType = headerEl.get(i).getFieldType();
			if (fieldType.equals(FIELD_TYPE_CHARACTER)) {
				elements.add(quoteLiteral(valueNode.getNodeValue()));
			} else {
				elements.add(numericLiteral(valueNode.getNodeValue()));
			}
			}
			else{
				String fieldType = headerEl.get(i).getFieldType();
				if (fieldType.equals(FIELD_TYPE_CHARACTER)) {
					elements.add("''");
				} else {
					elements.add("NULL");
				}
			}
		}
	}

	/**
	 * String.valueOf turns null into "null", and single quotes are doubled, so O'Brien becomes
	 * 'O''Brien'.
	 */
	private static String quoteLiteral(String value) {
		String text = String.valueOf(value);
		return String.format("'%s'", text.replace("'", "''"));
	}

	/**
	 * The text is trimmed only for the parse check and is returned as it came. "12.5" stays 12.5,
	 * "abc" becomes 'abc', and null passes through unchanged.
	 */
	private static String numericLiteral(String value) {
		if (value == null) {
			return value;
		}
		try {
			new BigDecimal(value.trim());
			return value;
		} catch (NumberFormatException e) {
			return quoteLiteral(value);
		}
	}

	/**
	 * An empty list gives "". The values 'a' and 5 give 'a',5.
	 */
	public String getFormatedOutput() {
		String temp = "";

		for (int i = 0; i < elements.size(); i++) {
			if (i == 0) {
				temp = elements.get(i);
			} else {
				temp = String.format("%s,%s", temp, elements.get(i));
			}
		}
		return temp;
	}

}
