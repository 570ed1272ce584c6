// Table of contents of an article (ArticleTocSidebar.xsl): Expand All shows the entries under
// every entry, Collapse All leaves only the top entries.
function showSubentries(show) {
  var lists = document.querySelectorAll("ul.toc ul");
  for (var i = 0; i < lists.length; i++) {
    lists[i].style.display = show ? "" : "none";
  }
}

function expandAll() {
  showSubentries(true);
}

function collapseAll() {
  showSubentries(false);
}
