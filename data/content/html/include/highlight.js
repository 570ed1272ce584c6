// Bolds the words of the search query (the query parameter of the page's address) in the page's
// text; the retrievers name this script only where the library's preference asks for it.
window.addEventListener("load", function () {
  var m = /[?&]query=([^&#]*)/.exec(document.URL);
  if (m == null) {
    return;
  }
  var words = decodeURIComponent(m[1].replace(/\+/g, " ")).split(/\W+/).filter(function (w) {
    return w.length > 1 && !/^(and|or|not)$/i.test(w);
  });
  if (words.length == 0) {
    return;
  }
  var pattern = new RegExp("\\b(" + words.join("|") + ")\\b", "i");
  var walker = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT, null, false);
  var texts = [];
  for (var n = walker.nextNode(); n != null; n = walker.nextNode()) {
    if (!/^(SCRIPT|STYLE|TEXTAREA|TITLE)$/.test(n.parentNode.nodeName)) {
      texts.push(n);
    }
  }
  texts.forEach(function (text) {
    var found;
    while (text != null && (found = pattern.exec(text.data)) != null) {
      var word = text.splitText(found.index);
      text = word.splitText(found[0].length);
      var bold = document.createElement("b");
      bold.className = "queryHighlight";
      word.parentNode.replaceChild(bold, word);
      bold.appendChild(word);
    }
  });
});
