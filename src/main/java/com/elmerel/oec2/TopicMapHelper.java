package com.elmerel.oec2;

/**
 * Picks the topics of one type out of an index entry's XML (see IndexIdentifier): the
 * topic_map elements whose type attribute is that type name.
 */
public class TopicMapHelper {

    /**
     * @param type a type name of TopicMapTypes
     * @param indexEntryXml the index_entry XML
     * @return the matching topic_map elements, one after another ("" when none)
     */
    public String getXML(String type, String indexEntryXml) {
        StringBuffer result = new StringBuffer();
        String start = "<topic_map type=\"" + type + "\"";
        String end = "</topic_map>";
        int from = indexEntryXml.indexOf(start);
        while (from >= 0) {
            int to = indexEntryXml.indexOf(end, from);
            if (to < 0) {
                break;
            }
            result.append(indexEntryXml.substring(from, to + end.length()));
            from = indexEntryXml.indexOf(start, to);
        }
        return result.toString();
    }
}
