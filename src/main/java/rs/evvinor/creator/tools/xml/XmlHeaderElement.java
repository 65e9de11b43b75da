package rs.evvinor.creator.tools.xml;

import org.w3c.dom.Element;

/**
 * One column of an XmlLoader file, read from a Field element such as
 * &lt;Field name="oznogranak" type="Character"/&gt;. The type is XmlElement.FIELD_TYPE_CHARACTER
 * ("Character") or XmlElement.FIELD_TYPE_NUMERIC ("Numeric").
 */
public class XmlHeaderElement {

	private String fieldName;
	private String fieldType;

	public XmlHeaderElement(Element field) {
		fieldName = field.getAttribute("name");
		fieldType = field.getAttribute("type");
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getFieldType() {
		return fieldType;
	}
}
