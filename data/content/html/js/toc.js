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

// Expand All and Collapse All work only with this script: the page holds them in the script block
// tocControls, which no page shows, and this puts them in its place.
document.addEventListener("DOMContentLoaded", function () {
  var controls = document.getElementById("tocControls");
  if (controls != null) {
    controls.outerHTML = controls.text;
  }
});
