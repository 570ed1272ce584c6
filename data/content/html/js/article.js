// Named by the atlas page (AtlasHtmlContentFactory) beside js/atlas.js; the page calls none of its
// functions.
