// Script of the atlas page (AtlasHtmlContentFactory): a place chosen in one of the drop-down
// lists opens the atlas page of that place; the lists' group headings carry no place.
function dd(geogId) {
  if (geogId == "") {
    return;
  }
  var form = document.getElementById("geogDropDownForm");
  form.geogId.value = geogId;
  form.submit();
}
