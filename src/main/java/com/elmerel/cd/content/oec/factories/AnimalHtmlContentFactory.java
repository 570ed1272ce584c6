/*
 * Builds the "animal of the day" HTML fragment for a page whose delegate identifier is an
 * AnimalOfTheDayIdentifier. accept screens the identifier. getContentElement unwraps the delegate
 * and passes it to getAnimalOfTheDay, which turns the delegate's date number into a month and day
 * on a Calendar. getAnimalForDate then picks a four-column row: normally an ANIMALS row chosen by
 * day of year, and on eleven fixed dates one of the single-row fields instead. The row's first
 * column is turned into a link target through ArticleTocLookupBean, which queries the configured
 * article database, and the other columns fill the thumbnail, heading and description of the
 * returned markup. Each call builds its own buffer and lookup object, and the picked row is only
 * read.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.cd.apples.ArticleTocLookupBean;
import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.AnimalOfTheDayIdentifier;

import java.sql.SQLException;
import java.util.Calendar;

import org.apache.log4j.Category;

/**
 * AnimalHtmlContentFactory delivers the "animal of the day" HTML for pages
 * whose delegate identifier is an AnimalOfTheDayIdentifier.
 *
 */
public class AnimalHtmlContentFactory extends BaseHtmlContentFactory {
    
    // format is articleID, binaryId, animal name, description
    private final static String ANIMALS[][] = new String[][] {
        new String[] {
            "9353881",
            "64031",
            "tyrannosaurus rex",
            "No other dinosaur has inspired more terror, awe, and imagination than Tyrannosaurus rex. ",
        },
        new String[] {
            "9353093",
            "271",
            "elephant",
            "Elephants, the largest living land animals, belong to the scientific family Elephantidae.",
        },
        new String[] {
            "9352928",
            "507",
            "cattle",
            "The word cattle was once used to describe all animals raised by humans.",
        },
        new String[] {
            "9353133",
            "588",
            "flamingo",
            "Flamingos are tall, brightly colored birds.",
        },
        new String[] {
            "9353182",
            "941",
            "giraffe",
            "An African mammal, the giraffe is the tallest living animal.",
        },
        new String[] {
            "9352765",
            "991",
            "ape",
            "The most humanlike of all animals, the ape is often termed anthropoid, meaning, \"resembling a human.\"",
        },
        new String[] {
            "9352836",
            "3563",
            "bear",
            "Bears loom large in legends and folk tales.",
        },
        new String[] {
            "9353205",
            "1011",
            "grasshopper",
            "The grasshopper is a leaping insect that is closely related to the cricket.",
        },
        new String[] {
            "9353689",
            "1146",
            "rabbit and hare",
            "Many people confuse rabbits with hares because the two look rather similar.",
        },
        new String[] {
            "9353234",
            "1167",
            "hawk",
            "The hawk is a small to medium-sized bird of prey. ",
        },
        new String[] {
            "9353311",
            "1767",
            "jackal",
            "The jackal is a wolflike, meat-eating animal related to the dog.",
        },
        new String[] {
            "9353331",
            "1875",
            "kangaroo",
            "The kangaroo is possibly the best known of the marsupials, or animals that carry their young in a pouch. ",
        },
        new String[] {
            "9353437",
            "1940",
            "marsupial",
            "Kangaroos, koalas, and opossums--these unique animals are all marsupials. ",
        },
        new String[] {
            "9390094",
            "64033",
            "triceratops",
            "The dinosaur known as Triceratops somewhat resembled a modern rhinoceros. ",
        },
        new String[] {
            "9353001",
            "1974",
            "coral",
            "Corals are small marine animals that stay in one place throughout their adult lives. ",
        },
        new String[] {
            "9353379",
            "2089",
            "leopard",
            "The leopard is a member of the cat family that is known for its spotted coat. ",
        },
        new String[] {
            "9353403",
            "2230",
            "lynx",
            "The lynx is a short-tailed cat of the family Felidae.",
        },
        new String[] {
            "9353416",
            "2297",
            "manatee",
            "Manatees are slow-moving, seal-shaped mammals.",
        },
        new String[] {
            "9390008",
            "64076",
            "Allosaurus",
            "Allosaurus was a fierce dinosaur that roamed the Earth before the similar but more well-known Tyrannosaurus rex appeared. ",
        },
        new String[] {
            "9353498",
            "2820",
            "mouse",
            "The name mouse is used for many small rodents, or gnawing animals.",
        },
        new String[] {
            "9353601",
            "3393",
            "parrot family",
            "Most members of the parrot family can be told apart from other birds by their noisy calls, colorful feathers, and curved beaks.",
        },
        new String[] {
            "9353265",
            "1284",
            "horse",
            "For thousands of years people have had a unique relationship with the horse.",
        },
        new String[] {
            "9353606",
            "3408",
            "peacock",
            "With a huge fan of colorful tail feathers, the peacock is famous as an ornamental bird.",
        },
        new String[] {
            "9353611",
            "3421",
            "penguin",
            "Penguins are the only birds that can swim but cannot fly.",
        },
        new String[] {
            "9390092",
            "64037",
            "Stegosaurus",
            "Stegosaurus was a heavily armored dinosaur.",
        },
        new String[] {
            "9353117",
            "3441",
            "falcon",
            "The falcon is a member of the hawk family.",
        },
        new String[] {
            "9353837",
            "4581",
            "tarantula",
            "The spiders called tarantulas were named after the city of Taranto, Italy, where the first tarantula bites were reported centuries ago.",
        },
        new String[] {
            "9353601",
            "3635",
            "parrot family",
            "Most members of the parrot family can be told apart from other birds by their noisy calls, colorful feathers, and curved beaks.",
        },
        new String[] {
            "9353690",
            "3676",
            "raccoon",
            "The raccoon is a nocturnal omnivore, which means it is active at night and it eats both plants and animals.",
        },
        new String[] {
            "9352842",
            "3743",
            "beetle",
            "The term beetle refers to thousands of different insects.",
        },
        new String[] {
            "9353714",
            "3744",
            "rhinoceros",
            "The rhinoceros, or rhino, is a bulky, hoofed animal.",
        },
        new String[] {
            "9390009",
            "64075",
            "Ankylosaurus",
            "The armored dinosaur known as Ankylosaurus had a tail that ended in a large, bony club. ",
        },
        new String[] {
            "9390138",
            "4528",
            "swan",
            "With their long necks and graceful movements, swans are often described as stately or majestic as they swim on lakes, ponds, and rivers.",
        },
        new String[] {
            "9353800",
            "4581",
            "spider",
            "The spider is the most common and varied of all the land predators. ",
        },
        new String[] {
            "9353785",
            "4749",
            "snakes",
            "Feared and misunderstood, snakes belong to a class of animals known as reptiles.",
        },
        new String[] {
            "9353766",
            "5166",
            "shark",
            "Fossils show that the first fish that can be identified as sharks lived about 300 million years ago.",
        },
        new String[] {
            "9353932",
            "5215",
            "woodpecker",
            "Woodpeckers are best known for making holes in trees to find insects to eat. ",
        },
        new String[] {
            "9353951",
            "5272",
            "zebra",
            "A member of the horse family, the zebra is known for its striking pattern of black and white stripes.",
        },
        new String[] {
            "9352890",
            "5273",
            "butterfly and moth",
            "Known for their brightly or strikingly colored wings, butterflies and moths are flying insects that come from caterpillars. ",
        },
        new String[] {
            "9351392",
            "5281",
            "aardvark",
            "The unusual mammal called the aardvark was named by South Africans in the early 19th century.  In the local language, Afrikaans, \"aardvark\" means \"earth pig.\".",
        },
        new String[] {
            "9390077",
            "64048",
            "Pachycephalosaurus",
            "Famous for its supposed head-butting behavior, Pachycephalosaurus is considered by some to be the bighorn sheep of the dinosaur world.",
        },
        new String[] {
            "9352737",
            "5496",
            "alligator",
            "Closely related to crocodiles, alligators are large lizard-like animals with long, rounded snouts and powerful tails.",
        },
        new String[] {
            "9352749",
            "5553",
            "anaconda",
            "An anaconda is a giant water-loving snake that is found in tropical South America.",
        },
        new String[] {
            "9353596",
            "5932",
            "panda",
            "The name panda is used for two mammals that live in Asia.",
        },
        new String[] {
            "9352811",
            "6161",
            "baboon",
            "Baboons are large monkeys that move about both on the ground and in trees.",
        },
        new String[] {
            "9352858",
            "6193",
            "birds of prey",
            "Birds that pursue other animals for food are called birds of prey.",
        },
        new String[] {
            "9353071",
            "6193",
            "eagle",
            "For thousands of years eagles have held a special place in the human imagination because of their size, strength, and bold appearance.",
        },
        new String[] {
            "9353485",
            "6277",
            "monkey",
            "Humans have long been fascinated by monkeys, both as interesting creatures in their own right and as a source of information about the human species.",
        },
        new String[] {
            "9353584",
            "6290",
            "owl",
            "The owl is a bird of prey that is nocturnal, or active at night. ",
        },
        new String[] {
            "9352860",
            "6666",
            "bison",
            "The so-called American buffalo that used to roam by the millions on the North American plains is actually a bison.",
        },
        new String[] {
            "9352888",
            "6957",
            "buffalo",
            "Although the North American bison is often called a buffalo, true buffalo come from much warmer lands in Asia and Africa.",
        },
        new String[] {
            "9352864",
            "6673",
            "blackbird",
            "The name blackbird applies to several kinds of small birds in which the males are largely black.",
        },
        new String[] {
            "9353785",
            "6706",
            "snakes",
            "Feared and misunderstood, snakes belong to a class of animals known as reptiles. ",
        },
        new String[] {
            "9352867",
            "6724",
            "bluebird",
            "One of the earliest voices of spring in North America is that of the bluebird.",
        },
        new String[] {
            "9390076",
            "64049",
            "Oviraptor",
            "Oviraptor can be described as a dinosaur with the head of a parrot.",
        },
        new String[] {
            "9390071",
            "64052",
            "Megalosaurus",
            "The first dinosaur in history to be described and named by scientists was Megalosaurus.",
        },
        new String[] {
            "9352839",
            "6984",
            "bee",
            "For at least 4,000 years honeybees have been kept for their honey and for beeswax, a substance used to make candles, ointments, and many other products.",
        },
        new String[] {
            "9353008",
            "73191",
            "coyote",
            "The coyote is the most common and widespread native North American relative of the dog. ",
        },
        new String[] {
            "9352902",
            "7057",
            "camel",
            "Sometimes called the 'ship of the desert,' the camel is a large mammal that is well suited to living and working in hot, dry deserts.",
        },
        new String[] {
            "9352924",
            "7132",
            "cat",
            "Cats have fascinated humans for thousands of years.",
        },
        new String[] {
            "9353935",
            "28355",
            "worm",
            "A group of various unrelated invertebrates, worms have soft, elongated bodies. ",
        },
        new String[] {
            "9390124",
            "7088",
            "goose",
            "Long-necked birds with a loud, honking call, geese are equally at home on the land, on the water, or in the air.",
        },
        new String[] {
            "9352765",
            "7489",
            "Ape",
            "The most humanlike of all animals, the ape is often termed anthropoid, meaning, 'resembling a human.'",
        },
        new String[] {
            "9352950",
            "7489",
            "Chimpanzee",
            "The chimpanzee is an African great ape. ",
        },
        new String[] {
            "9390069",
            "64058",
            "Iguanodon",
            "The second dinosaur ever to be discovered was Iguanodon. ",
        },
        new String[] {
            "9352977",
            "7611",
            "cobra",
            "Cobras are deadly, poisonous snakes known for their ability to flatten their necks into the shape of a hood when threatened.",
        },
        new String[] {
            "9353010",
            "7827",
            "crane",
            "The crane is a tall, graceful, wading bird.",
        },
        new String[] {
            "9353024",
            "7862",
            "cuckoo",
            "The birds known as cuckoos are named for the sounds they make.",
        },
        new String[] {
            "9353060",
            "8105",
            "Dog",
            "The dog is one of the most popular animals in the world. ",
        },
        new String[] {
            "9353061",
            "8192",
            "Dolphin",
            "Known for their intelligence, playfulness, and friendliness toward humans, dolphins can often be seen swimming alongside boats or performing at aquariums.",
        },
        new String[] {
            "9353918",
            "8768",
            "Weasel family",
            "The weasel family is one of the largest groups of meat-eating mammals on Earth.",
        },
        new String[] {
            "9352759",
            "8853",
            "Ant",
            "Ants are social insects who live in organized colonies. ",
        },
        new String[] {
            "9390010",
            "64074",
            "Apatosaurus",
            "A massive dinosaur, the Apatosaurus weighed as much as five adult elephants. ",
        },
        new String[] {
            "9352758",
            "8909",
            "legendary animals",
            "Stories about legendary animals abounded when much knowledge of the natural world was based on travelers' tales and rumor.",
        },
        new String[] {
            "9353877",
            "8927",
            "turtle",
            "Turtles are an ancient group of reptiles that developed when the dinosaurs were still alive.",
        },
        new String[] {
            "9353869",
            "8985",
            "toucan",
            "Among the many striking birds of the American tropics, the toucans stand out because of their enormous, brightly colored bills.",
        },
        new String[] {
            "9390158",
            "9151",
            "swordfish",
            "With their distinctive, saberlike snouts, swordfish always seem ready for an underwater fencing match.",
        },
        new String[] {
            "9353626",
            "9641",
            "pig",
            "Despite their reputation, pigs are neither filthy nor stupid.",
        },
        new String[] {
            "9390034",
            "64065",
            "Diplodocus",
            "The most commonly displayed dinosaur in museums is Diplodocus.",
        },
        new String[] {
            "9353856",
            "9962",
            "tick and mite",
            "Closely related to spiders, ticks and mites are tiny creatures that usually live on other creatures.",
        },
        new String[] {
            "9353001",
            "9983",
            "coral",
            "Corals are small marine animals that stay in one place throughout their adult lives.",
        },
        new String[] {
            "9353740",
            "10465",
            "salmon",
            "The journey of the salmon has fascinated people for centuries. ",
        },
        new String[] {
            "9353922",
            "10478",
            "whale",
            "The sea animals known as whales are among the most fascinating members of the animal kingdom.",
        },
        new String[] {
            "9353218",
            "11337",
            "guinea pig",
            "A popular pet, the guinea pig is also a valuable animal for medical research purposes.",
        },
        new String[] {
            "9353020",
            "12567",
            "crow",
            "Crows are named after their typical call, which sounds like \"caw\" or \"crah.\"",
        },
        new String[] {
            "9352828",
            "13184",
            "barracuda",
            "Barracudas are among the most ferocious fish in tropical waters.",
        },
        new String[] {
            "9352761",
            "13639",
            "antelope",
            "Antelopes are plant-eating animals known for their beauty, grace, and speed in running.",
        },
        new String[] {
            "9353836",
            "21894",
            "tapir",
            "Heavyset animals with a piglike appearance, the tapirs are actually related to horses and rhinoceroses. ",
        },
        new String[] {
            "9390155",
            "21909",
            "sloth",
            "Sloths are mammals that hang from tree branches and move very slowly. ",
        },
        new String[] {
            "9353581",
            "21945",
            "otter",
            "Otters are intelligent, friendly, and curious.",
        },
        new String[] {
            "9390030",
            "64070",
            "ceratosaurus",
            "The large, meat-eating dinosaur Ceratosaurus can be recognized by the large horn on its snout. ",
        },
        new String[] {
            "9390150",
            "22435",
            "salamander",
            "Related to frogs and toads, salamanders are tailed amphibians that look something like lizards. ",
        },
        new String[] {
            "9390140",
            "4685",
            "toad",
            "The amphibians known as toads are familiar to people all over the world. ",
        },
        new String[] {
            "9353754",
            "23059",
            "seal",
            "More than 30 different kinds of sea mammals are called seals.",
        },
        new String[] {
            "9352745",
            "26558",
            "amphibians",
            "Most of the animals known as amphibians can live on land or in the water.",
        },
        new String[] {
            "9353359",
            "37317",
            "lamprey",
            "Lampreys are water creatures that resemble eels.",
        },
        new String[] {
            "9390028",
            "64072",
            "Brachiosaurus",
            "One of the tallest of all dinosaurs, Brachiosaurus was built something like an enormous elephant with an extremely long neck.",
        },
        new String[] {
            "9384801",
            "40606",
            "wapiti",
            "The wapiti is a North American deer that is often called the American elk. ",
        },
        new String[] {
            "9352906",
            "44002",
            "canary",
            "A canary is a type of bird that belongs to the finch family. ",
        },
        new String[] {
            "9352912",
            "44086",
            "cardinal",
            "A songbird of the finch family, the cardinal is sometimes called the redbird because of its striking color.",
        },
        new String[] {
            "9353768",
            "62835",
            "sheep",
            "Sheep are timid creatures that tend to graze in flocks. ",
        },
        new String[] {
            "9352869",
            "73190",
            "boa constrictor",
            "The boa constrictor is a large snake that kills its prey by coiling around it so tightly that it cannot breathe.",
        },
        new String[] {
            "9353192",
            "73192",
            "goldfinch",
            "The goldfinch is a songbird named for the yellow in its feathers. ",
        },
        new String[] {
            "9353699",
            "73194",
            "rattlesnake",
            "The rattlesnake is a kind of snake known as a viper.",
        },
    };
    
    /**
     * These are fixed rows for the dated picks in getAnimalForDate, laid out like ANIMALS rows.
     * Some differ from the matching ANIMALS row, such as PIG's description.
     */
    String []TREX      = new String[] {
            "9353881",
            "64031",
            "tyrannosaurus rex",
            "No other dinosaur has inspired more terror, awe, and imagination than Tyrannosaurus Rex. ",
        };
    
    /**
     * This row is used on February 11. Its two id columns equal those of the ANIMALS pig row, so
     * the thumbnail and the Read more link resolve as they do when pig comes up in the rotation.
     * Like the other dated rows, this is a non-final instance field with package access, so each
     * factory object holds its own reference and other classes in the package could replace it,
     * which would change what getAnimalForDate returns on that date.
     */
    String []PIG       = new String[] {
            "9353626",
            "9641",
            "pig",
            "Pigs are naturally clean creatures and are among the smartest of all domestic animals, even more intelligent than dogs.",
        };
    
    /**
     * This row is used on October 15. It matches the ANIMALS sheep row except that its description
     * has no trailing space.
     */
    String []SHEEP     = new String[] {
            "9353768",
            "62835",
            "sheep",
            "Sheep are timid creatures that tend to graze in flocks.",
        };
    
    /**
     * This row is used on November 9. Column for column it is the same text as the panda row in
     * ANIMALS, so the dated pick only fixes the day on which the panda appears.
     */
    String []PANDA     = new String[] {
            "9353596",
            "5932",
            "panda",
            "The name panda is used for two mammals that live in Asia.",
        };
            
    /**
     * This row is used on November 15 and has the same content as the ANIMALS whale row.
     */
    String []WHALE     = new String[] {
            "9353922",
            "10478",
            "whale",
            "The sea animals known as whales are among the most fascinating members of the animal kingdom.",
        };
            
    /**
     * This row is used on November 24. It has the thumbnail value of the first ape row in ANIMALS,
     * but it quotes 'resembling a human' in single quotes, as the later Ape row does.
     */
    String []APE       = new String[] {
            "9352765",
            "991",
            "ape",
            "The most humanlike of all animals, the ape is often termed anthropoid, meaning, 'resembling a human.'",
        };
            
    /**
     * BAT has no row in ANIMALS, so it appears only when the date is October 31.
     */
    String []BAT       = new String[] {
            "9352835",
            "21770",
            "bat",
            "The only mammal that flies is the bat.",
        };
            
    /**
     * This row is used on May 1, and its text is the same as the ANIMALS rhinoceros row.
     */
    String []RHINO     = new String[] {
            "9353714",
            "3744",
            "rhinoceros",
            "The rhinoceros, or rhino, is a bulky, hoofed animal.",
        };
            
    /**
     * This row is used on July 4 and has the same content as the ANIMALS eagle row.
     */
    String []EAGLE     = new String[] {
            "9353071",
            "6193",
            "eagle",
            "For thousands of years eagles have held a special place in the human imagination because of their size, strength, and bold appearance.",
        };
    
    /**
     * This row is used on December 22. Like BAT, it has no ANIMALS row. Its first column is still
     * parsed as an int and sent to the article lookup, so it must stay plain decimal digits.
     */
    String []COELACANTH = new String[] {
            "218509",
            "7630",
            "coelacanth",
            "The coelacanth is a rare fish thought to have been extinct for hundreds of millions of years.",
        };
    
    /**
     * This row is used on December 26. It matches the ANIMALS kangaroo row except that its
     * description has no trailing space.
     */
    String []KANGAROO  = new String[] {
            "9353331",
            "1875",
            "kangaroo",
            "The kangaroo is possibly the best known of the marsupials, or animals that carry their young in a pouch.",
        };
    
    /**
     * The logger is static, so one log4j category serves every instance. It receives the
     * date-parse failure and the article-lookup failure, and neither failure stops the fragment
     * from being built.
     */
    private static final Category _log = Category.getInstance(AnimalHtmlContentFactory.class);

    /**
     * Returns false for null and for any other identifier type. getContentElement casts without
     * checking, so it relies on this test.
     */
    public boolean accept(final ContentIdentifier cid) {
        // Both tests must hold: the identifier must be a PageIdentifier, and the identifier it
        // delegates to must be an AnimalOfTheDayIdentifier. A null delegate fails the second
        // instanceof, so such a page is refused here and never reaches the casts.
        return (cid instanceof PageIdentifier &&
                ((PageIdentifier)cid).getDelegateContentIdentifier() instanceof 
                AnimalOfTheDayIdentifier);
    }

    /**
     * Expects only identifiers accepted by accept(); anything else fails the casts with
     * ClassCastException. The element is keyed to the page identifier, not to its delegate.
     */
    public ContentElement getContentElement(final ContentIdentifier cid)
            throws ContentFactoryException {
        HtmlElement html = null;
        StringBuffer cBuf = new StringBuffer();
        // Only this delegate goes on to getAnimalOfTheDay, and its getDt() value alone decides
        // which animal is shown.
        AnimalOfTheDayIdentifier aodid = (AnimalOfTheDayIdentifier)
            ((PageIdentifier) cid).getDelegateContentIdentifier();
        // toString copies the finished buffer into the element body. Runtime errors that
        // getAnimalOfTheDay does not catch, such as a non-numeric first column, leave this method
        // as they are and are not wrapped in ContentFactoryException.
        html = new HtmlElement(cid, getAnimalOfTheDay(aodid).toString());
        return (ContentElement) html;
    }
    
    /**
     * Builds the featured-animal block for the date held in aodid: thumbnail, header image, name,
     * description and a Read more link. Parse and database errors are logged, and the block is
     * still returned.
     */
    public StringBuffer getAnimalOfTheDay(AnimalOfTheDayIdentifier aodid) {
        // Each call gets a new buffer, so fragments from separate calls never mix. The buffer is
        // returned without being converted.
        final StringBuffer aod = new StringBuffer();
        String theDay = "";
        // Only month and day are set below, so the current year stays and decides the leap-year
        // day numbering used in getAnimalForDate.
        Calendar animalCal = Calendar.getInstance();
        // getDt() is read as decimal text and cut by position. For example, 10725 gives "10725",
        // then month "07" = 7 and day "25" = 25. The leading digit is skipped and never checked.
        try {
            // digits 1-2 of the date are the month (1-12), the rest is the day
            int mon = Integer.parseInt(Integer.toString(aodid.getDt()).substring(1,3));
            // Both values are parsed before either set, so a bad one leaves animalCal wholly on
            // the current date rather than half changed. A value under four digits makes substring
            // throw StringIndexOutOfBoundsException, which this catch does not handle.
            int dy = Integer.parseInt(Integer.toString(aodid.getDt()).substring(3));
            // Calendar months are zero-based, so 7 becomes 6, which is Calendar.JULY.
            animalCal.set(Calendar.MONTH, mon - 1);
            // The calendar from getInstance is lenient, so an out-of-range day rolls forward. For
            // example, April 31 becomes May 1 and gets the May 1 pick.
            animalCal.set(Calendar.DAY_OF_MONTH, dy);
            // The names run from January to December so that index mon-1 names the parsed month.
            // For example, mon 7 with dy 25 gives theDay "July 25".
            String[] ezCal = {"January","February","March","April",
                              "May","June","July","August","September",
                              "October","November","December"};
            // mon must be 1-12 here. Any other value makes this index throw
            // ArrayIndexOutOfBoundsException, which also passes the catch below.
            theDay = ezCal[mon-1] + " " + dy;
        } catch (NumberFormatException nfe) {
            // After a parse failure the block is still built. theDay stays empty and animalCal
            // keeps today's month and day, so today's animal is shown.
            _log.error("Exception when parsing date" + nfe);
        }
        // The returned row is shared with the tables and is only read here.
        String []featured = getAnimalForDate(animalCal);
        // Column 0 must be decimal digits within int range. Otherwise NumberFormatException leaves
        // this method, since nothing here catches it.
        int fat = Integer.parseInt(featured[0]);
        // This stays 0 when the lookup throws SQLException, so the Read more link then carries
        // articleId=0.
        int tocAsAid = 0;
        // Only SQLException is caught here. Any runtime exception from the configurator or the
        // lookup bean leaves getAnimalOfTheDay.
        try {
            ArticleTocLookupBean lookup = new ArticleTocLookupBean();
            // A new lookup object is created and pointed at the configured article database on
            // every call.
            lookup.setDbUrl(CdConfigurator.getInstance().getArticleDbUrl());
            // The link below uses the id returned here, not featured[0] directly.
            tocAsAid = lookup.getArticleId(fat);
        } catch (SQLException se) {
            // Passing se as the second argument lets log4j record its stack trace along with the
            // message.
            _log.error("SQL Exception while processing cid",se);
        }
        // Column 2 becomes the italic heading text appended below.
        String title = featured[2];
        // Column 1 is placed as-is into the binaryId query of the thumbnail reference. It must not
        // contain a single quote, which would end the src attribute.
        String pic = "<div style=\"float: left; clear: none\"><img align=\"left\" border=\"0\" src='ebcid:com.elmerel.oec2.identifier.ThumbBinaryIdentifier?binaryId=" + featured[1] + "'/></div>";
        // This holds a fixed 238 by 34 header image. No date text appears in the output.
        String displayDate = "<div style=\"float: left; clear: none; width: 238px\"><div><img src=\"img/bcd07_home_ebk_aotd_hdr.png\" height=\"34\" width=\"238\" border=\"0\"/></div>";
        // The thumbnail div is appended first and floats left, so the header and the text that
        // follow sit to its right.
        aod.append(pic);
        // The header image comes second, so it sits above the name, description and link appended
        // after it.
        aod.append(displayDate);
        // This opens the 250px text block that the final closing div ends. The name, description
        // and link divs all nest inside it.
        aod.append("<div style=\"padding-top: 10px; padding-left: 12px; width: 250px\">");
        // The name and the description on the next line are appended without escaping, so any
        // markup characters in a row become part of the page. Names show with the table's own
        // capitalisation.
        aod.append("<div style=\"font-size: 16px; font-style: italic; padding-bottom: 5px\">" + title + "</div>");
        // Column 3 is the description. Several rows end with a space, which HTML rendering
        // collapses, so those rows look the same as rows without one.
        aod.append("<div style=\"padding-bottom: 5px\">" + featured[3] + "</div>");
        // This div wraps only the Read more link. It is closed by the end of the string appended
        // two lines further down.
        aod.append("<div>");
        // The hover handlers find the arrow by the id readMoreImg. It must match the id set on the
        // img appended next.
        aod.append("<a href=\"ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=" + 
                   tocAsAid + "\" style=\"color: white; text-decoration: none; font-style: italic\" " +
                   "onMouseOver=\"document.getElementById('readMoreImg').src='img/bcd07_home_arrow_small_ro.png'; this.style.textDecoration = 'underline'\" " +
                   "onMouseOut=\"document.getElementById('readMoreImg').src='img/bcd07_home_arrow_small.png'; this.style.textDecoration = 'none'\">");
        // The arrow starts as the plain image. The anchor's mouse handlers swap it to the
        // alternate image and back by looking it up through this id.
        aod.append("<img id=\"readMoreImg\" src=\"img/bcd07_home_arrow_small.png\" border=\"0\" height=\"12\" width=\"10\" style=\"padding-right: 5px\"/>");
        // The link text follows the arrow inside the same anchor, so hovering over either one
        // triggers the image swap and the underline.
        aod.append("Read more</a></div>");
        // This closes the padding block opened before the name.
        aod.append("</div>");  
        // The caller receives the buffer itself; getContentElement turns it into a String.
        return aod;
    }
    
    /**
     * Picks the row for animalCal's month and day. A rotation by day of year is replaced on fixed
     * dates by one of the single-row fields. It returns the stored array itself, not a copy, so
     * callers must not modify it.
     */
    String [] getAnimalForDate(Calendar animalCal) {
        // rotate through the animals by day of the year
        int julianDate = animalCal.get(Calendar.DAY_OF_YEAR);
        // DAY_OF_YEAR starts at 1, so row 0 is reached only on days that are multiples of
        // ANIMALS.length. February 1 is day 32 in any year and takes row 32 % ANIMALS.length. From
        // March on, a leap year adds one, so the same date takes the next row. Inserting or
        // removing a row shifts the pick for every later day.
        String[] featured = ANIMALS[julianDate % ANIMALS.length];
        
        // displays certain animals on certain dates
        switch(animalCal.get(Calendar.MONTH)) {
            // An empty month case keeps the rotated pick for that day.
            case Calendar.JANUARY: {
                break;
            }
            // Each outer case ends with its own break after the inner switch. The inner break only
            // leaves the day switch, so without the outer one control would run on into the next
            // month's case.
            case Calendar.FEBRUARY: {
                // DAY_OF_MONTH is read from the same calendar as DAY_OF_YEAR, so the rotation and
                // this day test agree on the normalised date.
                switch(animalCal.get(Calendar.DAY_OF_MONTH)) {
                    // The inner switches test the day after rolling over, so an input of January
                    // 42 also lands here as February 11. A dated pick replaces the rotated one
                    // chosen above.
                    case 11: {
                        // February 11 is day 42 in every year, so PIG replaces ANIMALS row 42
                        // (alligator) for that date.
                        featured = PIG;
                        break;
                    }
                }
                // Without this break, February would fall into the March case. That case is empty,
                // so the break starts to matter only once March has a day case.
                break;
            }
            case Calendar.MARCH: {
                break;
            }
            case Calendar.APRIL: {
                break;
            }
            case Calendar.MAY: {
                switch(animalCal.get(Calendar.DAY_OF_MONTH)) {
                    case 1: {
                        // May 1 is day 121, or 122 in a leap year. RHINO therefore replaces row 17
                        // (manatee) or row 18 (Allosaurus) of the rotation.
                        featured = RHINO;
                        break;
                    }
                }
                break;
            }
            case Calendar.JUNE: {
                break;
            }
            case Calendar.JULY: {
                switch(animalCal.get(Calendar.DAY_OF_MONTH)) {
                    case 4: {
                        // July 4 is day 185, or 186 in a leap year. That would otherwise pick row
                        // 81 or row 82.
                        featured = EAGLE;
                        break;
                    }
                    case 25: {
                        // July 25 is day 206 or 207, which gives rows 102 or 103, the last two
                        // rows of ANIMALS. TREX differs from row 0 only in capitalising Rex.
                        featured = TREX;
                        break;
                    }
                }
                break;
            }
            case Calendar.AUGUST: {
                break;
            }
            case Calendar.SEPTEMBER: {
                break;
            }
            case Calendar.OCTOBER: {
                switch(animalCal.get(Calendar.DAY_OF_MONTH)) {
                    case 15: {
                        // October 15 is day 288 or 289, so SHEEP replaces row 80 or row 81.
                        featured = SHEEP;
                        break;
                    }
                    case 31: {
                        // October 31 is day 304 or 305, so BAT replaces row 96 or row 97.
                        featured = BAT;
                        break;
                    }
                }
                // This break matters. Falling through into November would reach November's inner
                // switch, whose case 15 would overwrite SHEEP with WHALE on October 15.
                break;
            }
            case Calendar.NOVEMBER: {
                switch(animalCal.get(Calendar.DAY_OF_MONTH)) {
                    case 9: {
                        // November 9 is day 313 or 314. After three full passes of the 104 rows,
                        // this wraps to row 1 or row 2.
                        featured = PANDA;
                        break;
                    }
                    case 15: {
                        // November 15 is day 319 or 320, so WHALE replaces row 7 or row 8.
                        featured = WHALE;
                        break;
                    }
                    case 24: {
                        // November 24 is day 328 or 329, so APE replaces row 16 or row 17.
                        featured = APE;
                        break;
                    }
                }
                // Falling through here would let December's cases fire on November 22 and November
                // 26, which would show COELACANTH and KANGAROO on those dates.
                break;
            }
            case Calendar.DECEMBER: {
                switch(animalCal.get(Calendar.DAY_OF_MONTH)) {
                    case 22: {
                        // December 22 is day 356 or 357, so COELACANTH replaces row 44 or row 45.
                        featured = COELACANTH;
                        break;
                    }
                    case 26: {
                        // December 26 is day 360 or 361, so KANGAROO replaces row 48 or row 49.
                        featured = KANGAROO;
                        break;
                    }
                }
                break;
            }
        }
        // The result is either an ANIMALS row or one of the dated fields. The modulo keeps the
        // rotated index between 0 and ANIMALS.length - 1, so the lookup cannot go out of bounds.
        return featured;
    }

}
