// Script of the search hit lists (SearchLoaderListener, ResultSetDisplay): a row's mouse-over puts
// the address of its hit in a, the BrainStormer link's mouse-over the address of the graph in k;
// a click on the row (or that link) opens k if it is set, else a.
var a = null;
var k = null;

// opens the address as a link of the page does
function go(url) {
  var link = document.createElement("a");
  link.href = url;
  document.body.appendChild(link);
  link.click();
  document.body.removeChild(link);
}

function s(e) {
  var url = k != null ? k : a;
  if (url == null) {
    return;
  }
  if (e) {
    e.preventDefault();
  }
  go(url);
}
