/*
 * Segment rules for an envelope with a DXS header and a DXE trailer. parseHeader reads the
 * header's own element separator and terminator, parses it with the DXS table, and takes the
 * version from DXS03. validateSegment checks the DXS element count, maximum lengths and fixed
 * codes. Sender, receiver and control number come from fixed element positions. Both segment
 * tables are built in the constructor, and one parser is reused across header parses and cleared
 * by reset.
 */
package FendaLio;

/**
 * Segment rules used for DXS/DXE level segments.
 */
class DxsSegmentRules extends BaseSegmentRules {
	private SegmentParser parser = new SegmentParser();
	private SegmentTable dxsTable = new SegmentTable();
	private SegmentTable dxeTable = new SegmentTable();

	public DxsSegmentRules() {
		initSegmentNames();
		initTables();
	}

	@Override
	public int getTypeId() {
		return 7;
	}

	@Override
	public void applyDefaultDelimiters(SegmentDelimiters delimiters) {
		delimiters.setElementSeparator('*');
		delimiters.setSegmentTerminator('~');
		delimiters.setComponentSeparator('>');
		delimiters.setRepetitionSeparator('^');
		delimiters.setReleaseCharacter('\000');
	}

	@Override
	public void reset() {
		super.reset();
		parser.reset();
	}

	@Override
	public String getControlNumber(Segment segment) {
		// Element positions are zero-based: 3 is DXS04, the transmission control number; receiver
		// 4 is DXS05 and sender 0 is DXS01.
		return segment.getValue(3);
	}

	@Override
	public String getQualifier(Segment segment) {
		return "";
	}

	@Override
	public String getReceiverId(Segment segment) {
		return segment.getValue(4);
	}

	@Override
	public String getSenderId(Segment segment) {
		return segment.getValue(0);
	}

	@Override
	public void validateSegment(Segment segment) {
		// Only DXS is checked; any other segment passes without validation.
		if ("DXS".equals(segment.getName())) {
			if (segment.getElementCount() < 6) {
				throw new FormatException(1102, "Invalid segment: Missing elements in DXS or DXS too short.");
			}
			for (int i = 0; i < segment.getElementCount(); i++) {
				SegmentElement segmentElement = segment.getElement(i);
				ElementMetadata elementMetaData = segmentElement.getMetadata();
				if (elementMetaData == null) {
					continue;
				}
				String valueString = segmentElement.getValue();
				// Only the maximum length is enforced, even though the message also shows the
				// minimum; for example, "DXX" in DXS02 has length 3 against a maximum of 2 and
				// fails with 1099.
				if (valueString.length() <= elementMetaData.getMaxLength()) {
					continue;
				}
				String errorMessage = "Value for field " + elementMetaData.getName() + " has length ("
						+ valueString.length() + ") " + "outside of range [" + elementMetaData.getMinLength() + ","
						+ elementMetaData.getMaxLength() + "].";
				throw new FormatException(1099, errorMessage);
			}
			if (!segment.getElement(1).getValue().equals("DX")) {
				throw new FormatException(1106, "DXS02 should be 'DX'.");
			}
			String dxs06 = segment.getElement(5).getValue();
			if (!dxs06.equals("P") && !dxs06.equals("T")) {
				throw new FormatException(1107, "DXS06 should be 'P' or 'T'.");
			}
		}
	}

	@Override
	public boolean isVersionAtLeast402() {
		String version = this.getVersion();
		if (SegmentUtil.isEmpty(version)) {
			return false;
		} else {
			return SegmentUtil.toVersionNumber(version) >= 402;
		}
	}

	@Override
	public Segment parseHeader(ParseContext context, String text) throws FormatException {
		if (!text.startsWith("DXS")) {
			throw new FormatException(1003, "Did not find DXS segment");
		}
		// The character right after "DXS" is the element separator, and the last character of the
		// text is the segment terminator, so the text must end with its terminator.
		char fieldDelim = text.charAt(3);
		SegmentDelimiters delimiters = new SegmentDelimiters();
		char segTerm = text.charAt(text.length() - 1);
		// Other delimiter settings are copied from the current ones before the header's own
		// separator and terminator override them.
		delimiters.copyFrom(getDelimiters());
		delimiters.setElementSeparator(fieldDelim);
		delimiters.setSegmentTerminator(segTerm);
		delimiters.setComponentSeparator('\000');
		delimiters.setRepetitionSeparator('\000');
		SegmentTable dxsTable = getTable("DXS");
		// The parser must be started, given delimiters and a table, fed the text, and finished
		// before getSegment returns the result.
		parser.begin();
		parser.setDelimiters(delimiters);
		parser.setTable(dxsTable);
		parser.parse(context, text);
		parser.finish();
		Segment segment = parser.getSegment();
		// The version comes from DXS03: "4020UCS" loses "UCS" to give "4020", then one trailing
		// zero to give "402". A DXS03 that does not end in "UCS" leaves the version unchanged.
		if (segment.getElementCount() >= 3) {
			String dxsUcs = segment.getElement(2).getValue();
			if (dxsUcs.endsWith("UCS")) {
				String version = dxsUcs.substring(0, dxsUcs.length() - 3);
				if (version.endsWith("0")) {
					version = version.substring(0, version.length() - 1);
				}
				this.setVersion(version);
			}
		}
		// The header's delimiters become current only after the parse has succeeded.
		setDelimiters(delimiters);
		return segment;
	}

	@Override
	public SegmentTable getTable(String segmentName) {
		if ("DXS".equals(segmentName)) {
			return dxsTable;
		} 
		else if ("DXE".equals(segmentName)) {
			return dxeTable;
		}
		// Names other than DXS and DXE have no table.
		return null;
	}

	@Override
	public String getDefaultVersion() {
		return "";
	}

	@Override
	public void initHeader(Segment segment) {
		segment.setTable(getTable("DXS"));
	}

	@Override
	public void initTrailer(Segment segment) {
		return;
	}

	@Override
	public void copyHeader(Segment source, Segment target, int pos) {
		super.copyHeader(source, target, pos);
		// After the base copy, elements 0 and 4 (DXS01 and DXS05, sender and receiver) are
		// swapped.
		String temp = target.getValue(0);
		target.setValue(0, target.getValue(4));
		target.setValue(4, temp);
	}

	@Override
	public void initTransactionHeader(HeaderTemplate header, String message, Segment newSegment) {
		// The transaction header takes its name from the template's first segment, or "ST" when
		// there is no template, and the message goes in element 0.
		if (header != null) {
			newSegment.setName(header.getSegmentName(0));
		} else {
			newSegment.setName("ST");
		}
		newSegment.setValue(0, message);
	}

	@Override
	public void validateControlNumber(Segment segment) {
		// A header needs element 3 (DXS04) and a trailer needs element 0 (DXE01), or a
		// missing-element error is thrown.
		if (isHeaderSegment(segment.getName())) {
			if (!segment.hasValue(3)) {
				throw SegmentUtil.missingElement(segment.getSegmentId(), "Control Number");
			}
		}
		else if (isTrailerSegment(segment.getName())) {
			if (!segment.hasValue(0)) {
				throw SegmentUtil.missingElement(segment.getSegmentId(), "Control Number");
			}
		}
	}

	private void configureSegment(String segName, SegmentTable table) {
		table.setName(segName);
		table.setId(segName);
		// The minimum and maximum lengths given here are the ones that validateSegment reads back
		// from element metadata.
		if (SegmentUtil.nameEquals(segName, "DXS")) {
			addElement(table, "DXS01", 3, 1, 10, false, "Communications ID");
			addElement(table, "DXS02", 1, 2, 2, false, "Functional Identifier Code");
			addElement(table, "DXS03", 3, 1, 12, false, "Version/Release/Industry Identifier Code");
			addElement(table, "DXS04", 0, 1, 5, false, "Transmission Control Number");
			addElement(table, "DXS05", 3, 1, 10, true, "Communications ID");
			addElement(table, "DXS06", 1, 1, 1, true, "Test Indicator");
		}
		else if (SegmentUtil.nameEquals(segName, "DXE")) {
			addElement(table, "DXE01", 4, 1, 5, false, "Transmission Control Number");
			addElement(table, "DXE02", 4, 1, 6, false, "Number of Transaction Sets Included");
		}
	}

	private void addElement(SegmentTable table, String name, int type, int min, int max, boolean req, String desc) {
		table.addElement(name, type, min, max, req, desc);
	}

	private void initSegmentNames() {
		this.segmentNames = new String[] { "DXS", "", "ST", "SE", "", "DXE" };
	}

	private void initTables() {
		// The tables are cleared first, so running this again does not add elements twice.
		dxsTable.clear();
		dxeTable.clear();
		configureSegment("DXS", dxsTable);
		configureSegment("DXE", dxeTable);
	}
}
