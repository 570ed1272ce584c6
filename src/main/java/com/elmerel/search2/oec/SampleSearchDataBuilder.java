package com.elmerel.search2.oec;

import com.elmerel.bloom.Bloom;
import com.elmerel.search2.lucene.core.BaseSearchConfigurator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;

/**
 * Builds the sample search data of the content folder, run by the build after compiling:
 * <ul>
 * <li>one Lucene index for each library that search.properties lists, in its
 * <code>&lt;lib&gt;.directory</code> under the content folder, made from the text file
 * <code>&lt;lib&gt;.txt</code> of the source folder with the analyzer that the library's search
 * factory uses; libraries that share a directory share the index of the first of them;</li>
 * <li>the spell-check dictionary: a serialized {@link Bloom} of every word of those texts.</li>
 * </ul>
 * A text file holds one record a line, four fields separated by tabs:
 * <code>articleId tocId title text</code> for an article library (one line per article or
 * section), <code>assemblyId binaryId title caption</code> for a media library; lines starting
 * with '#' are comments.
 * <p>
 * Usage: <code>SampleSearchDataBuilder &lt;source folder&gt; &lt;content folder&gt;
 * &lt;dictionary file&gt;</code>
 */
public class SampleSearchDataBuilder {

    /** libraries searched by the assembly factories; all others hold articles */
    private static final List ASSEMBLY_LIBRARIES = Arrays.asList(new String[] { "image", "annals-image", "oec-image", "media" });

    private static final int BLOOM_BITS_PER_WORD = 20;

    private final Set _words = new HashSet();

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: SampleSearchDataBuilder <source folder> <content folder> <dictionary file>");
            System.exit(2);
        }
        SampleSearchDataBuilder builder = new SampleSearchDataBuilder();
        Properties settings = loadSettings();
        StringTokenizer libraries = new StringTokenizer(settings.getProperty("libraries"), ",");
        Set built = new HashSet();
        while (libraries.hasMoreTokens()) {
            String library = libraries.nextToken();
            String directory = settings.getProperty(library + ".directory");
            if (built.add(directory)) {
                builder.buildIndex(library, new File(args[0], library + ".txt"), new File(args[1], directory));
            }
        }
        builder.writeDictionary(new File(args[2]));
    }

    private static Properties loadSettings() throws IOException {
        InputStream in = SampleSearchDataBuilder.class.getClassLoader()
                .getResourceAsStream(BaseSearchConfigurator.DEFAULT_PROPERTIES_LOCATION);
        if (in == null) {
            throw new IOException("no " + BaseSearchConfigurator.DEFAULT_PROPERTIES_LOCATION + " on the classpath");
        }
        try {
            Properties settings = new Properties();
            settings.load(in);
            return settings;
        } finally {
            in.close();
        }
    }

    /**
     * Indexes one library's text file into a new index.
     */
    void buildIndex(String library, File source, File index) throws IOException {
        boolean assemblies = ASSEMBLY_LIBRARIES.contains(library);
        Analyzer analyzer = assemblies ? (Analyzer) AssemblyAnalyzer.instance() : (Analyzer) ArticleAnalyzer.instance();
        index.mkdirs();
        IndexWriter writer = new IndexWriter(index, analyzer, true);
        writer.maxFieldLength = Integer.MAX_VALUE;
        BufferedReader reader;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(source), "UTF-8"));
        } catch (IOException e) {
            writer.close();
            throw e;
        }
        int count = 0;
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.trim().length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] record = line.split("\t", -1);
                if (record.length != 4) {
                    throw new IOException(source + ": not four tab-separated fields: " + line);
                }
                Document doc = new Document();
                doc.add(Field.Keyword(assemblies ? "assemblyId" : "articleId", record[0].trim()));
                doc.add(Field.Keyword(assemblies ? "binaryId" : "tocId", record[1].trim()));
                doc.add(Field.Text("title", record[2]));
                doc.add(Field.UnStored("titlewords", record[2]));
                doc.add(Field.UnStored(assemblies ? "caption" : "body", record[3]));
                writer.addDocument(doc);
                addWords(record[2]);
                addWords(record[3]);
                count++;
            }
            writer.optimize();
        } finally {
            reader.close();
            writer.close();
        }
        System.out.println("indexed " + count + " records of " + library + " into " + index);
    }

    /**
     * Collects the lower-case words of a text, as the spell check splits a query.
     */
    private void addWords(String text) {
        StringTokenizer words = new StringTokenizer(text.toLowerCase(), " \t\n\r\f-+_^&*%$#@~!?.,;:/\"()[]{}<>=|\\`");
        while (words.hasMoreTokens()) {
            String word = words.nextToken();
            _words.add(word);
            String bare = stripApostrophes(word);
            if (bare.length() > 0) {
                _words.add(bare);
                if (bare.endsWith("'s")) {
                    _words.add(bare.substring(0, bare.length() - 2));
                }
            }
        }
    }

    private static String stripApostrophes(String word) {
        int start = 0;
        int end = word.length();
        while (start < end && word.charAt(start) == '\'') start++;
        while (end > start && word.charAt(end - 1) == '\'') end--;
        return word.substring(start, end);
    }

    /**
     * Writes the collected words as a serialized Bloom, the form SpellingChecker loads.
     */
    void writeDictionary(File file) throws IOException {
        Bloom dictionary = new Bloom(BLOOM_BITS_PER_WORD, Math.max(1000, _words.size()));
        dictionary.addAll(_words);
        file.getAbsoluteFile().getParentFile().mkdirs();
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        try {
            out.writeObject(dictionary);
        } finally {
            out.close();
        }
        System.out.println("wrote a spell-check dictionary of " + _words.size() + " words to " + file);
    }
}
