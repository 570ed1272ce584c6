/*
 * Shows an alphabetical browse list backed by an autocomplete index and scrolls it to the entry
 * matching the user's browse text. Type-ahead and library-change messages both call modelChanged,
 * which reads the model's text and passes it to setText; setText interrupts any running lookup,
 * waits a little for short queries, then starts a background thread that runs gotoQuery. gotoQuery
 * finds the index position under a wait cursor, checks for interruption, and queues the scroll on
 * the Swing thread with invokeLater. _lock guards _query, _thread and _bail, the flag that makes
 * shouldDisplay stop one display pass after a newer query has cancelled an older one.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.autocomplete.AlphaBrowseNode;
import com.elmerel.cd.autocomplete.AutoCompleteException;
import com.elmerel.cd.autocomplete.BrowseAutoCompleteIndex;
import com.elmerel.cd.content.tuples.ContentIdentifierTuple;
import com.elmerel.cd.message.BrowseTypeAheadChanged;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.model.BrowseModel;
import com.elmerel.cd.model.WaitCursorProcedure;
import com.elmerel.cd.tuples.AutocompleteIdentifierTuple;
import com.elmerel.cd.util.Procedure;
import com.elmerel.cd.util.ThreadingUtil;
import com.elmerel.contentfactory.identifiers.GistIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.oec2.identifier.TocIdentifier;

import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

public class AZBrowseResultsPanel extends ScrollResultsPanel
{
	static private final Category LOG = Category.getInstance(AZBrowseResultsPanel.class);

	private BrowseAutoCompleteIndex _index = null;
	private String _query = "";
	private int _totalResults;
	private Object _lock = new Object();
	private Thread _thread;
	/**
	 * Last position scrolled to; gotoQuery skips the scroll when a new lookup lands on the same
	 * position.
	 */
	private int _id;
	/**
	 * Set when setText interrupts a still-running lookup; shouldDisplay and the bail paths in
	 * gotoQuery clear it, so it cancels at most one pass.
	 */
	private boolean _bail;
	private BrowseModel _model;

	public AZBrowseResultsPanel(BrowseModel model, final BrowseAutoCompleteIndex index)
	{
		_model = model;
		setIndex(index);

		Broadcaster.get().registerListener(BrowseTypeAheadChanged.INSTANCEOF, new MessageListener()
		{
			public void handleMessage(Message msg)
			{
				modelChanged();
			}
		});
		Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF, new MessageListener()
		{
			public void handleMessage(Message msg)
			{
				modelChanged();
			}
		});
	}

	protected int getResultCount()
	{
		return _totalResults;
	}

	protected SearchCardComponent createCardComponent()
	{
		return new SearchCardComponent();
	}

	/**
	 * Returns false only when the index lookup for this position failed; a rendering error is
	 * logged and still counts as rendered.
	 */
	protected boolean renderResult(int resultIndex, SearchCardComponent component)
	{
		ContentIdentifierTuple result = getResult(resultIndex);
		if (result == null) return false;

		try
		{
			component.renderSearchResult(result);
		} catch (Exception ex)
		{
			LOG.error("error rendering result " + result, ex);
		}

		return true;
	}

	/**
	 * Returns false exactly once after a cancellation, clearing _bail so the next check lets
	 * display continue.
	 */
	protected boolean shouldDisplay()
	{
		Thread.yield();
		synchronized(_lock)
		{
			if (_bail)
			{
				LOG.debug("Bailing doDisplayResultsFrom because of _bail");
				_bail = false;
				return false;
			}
		}
		return true;
	}

	private ContentIdentifierTuple getResult(int index)
	{
		try
		{
			long start = System.currentTimeMillis();

			final AlphaBrowseNode node = _index.getNodeAt(index);

			if (LOG.isDebugEnabled())
			{
				long stop = System.currentTimeMillis();
				LOG.debug("getting result at index: " + index + " time: " + (stop - start));
			}
			// The gist and page identifiers are both built from the node's TOC id, and the node
			// itself rides along in the tuple.
			return new AutocompleteIdentifierTuple(null, new GistIdentifier(new TocIdentifier(node.getTocId())), new PageIdentifier(new TocIdentifier(node.getTocId())), node);
		}
		catch (AutoCompleteException ex)
		{
			LOG.error("Exception getting result", ex);
			return null;
		}
	}

	private void setText(String query)
	{
		// Identical text means nothing to do, so no lookup is restarted.
		if (query.equals(_query)) return;

		synchronized(_lock)
		{
			_bail = false;
			_query = query;
			// Interrupting the old thread stops its gotoQuery at the next check, and _bail also
			// stops the current display pass.
			if (_thread != null && _thread.isAlive())
			{
				LOG.debug("Interrupting");
				_thread.interrupt();
				_bail = true;
			}
		}

		try
		{
			// short queries wait a little longer in case more typing follows
			int sleepCount = 3 - query.length();

			for (int i = 0; i < sleepCount; ++i)
			{
				Thread.sleep(250);
				synchronized(_lock)
				{
					Thread.yield();
					// Returns if _query no longer refers to this same String object, which means a
					// newer setText replaced it, so only the latest text launches a lookup.
					if (_query != query) return;
				}
			}
		} catch (Exception ex) { }

		synchronized(_lock)
		{
			if (LOG.isDebugEnabled()) LOG.debug("setTextWaiting(), query: " + query);

			// The runnable reads _query when it runs rather than the local query, so it looks up
			// whatever text is current at that moment.
			_thread = ThreadingUtil.getInstance().run(new Runnable()
			{
				public void run()
				{
					gotoQuery(_query);
				}
			});
		}
	}

	private void setIndex(BrowseAutoCompleteIndex index)
	{

		final BrowseAutoCompleteIndex finalIndex = index;

		// procedure that installs the index while the wait cursor is shown
		Procedure setIndexProcedure = new Procedure()
		{

			protected void execute() throws Exception
			{
				doSetIndex(finalIndex);
			}
		};

		WaitCursorProcedure procedure = new WaitCursorProcedure(setIndexProcedure);
		procedure.run();
	}

	final void doSetIndex(BrowseAutoCompleteIndex index)
	{
		_index = index;
		try
		{
			// If the size cannot be read the count becomes 0 and the list shows no results.
			_totalResults = _index.getSize();
			if (LOG.isDebugEnabled()) LOG.debug("TotalResults: " + _totalResults);
		}
		catch (AutoCompleteException e)
		{
			LOG.error("Couldn't get autocomplete size", e);
			_totalResults = 0;
		}
		// After a new index is installed, display restarts from the first entry.
		initialDisplayResultsFrom(0);
	}

	private void gotoQuery(final String query)
	{
		final long start = System.currentTimeMillis();

		Thread.yield();
		// Thread.interrupted also clears the thread's interrupt flag. Bailing here resets _bail
		// because this lookup ended before it scrolled anything.
		if (Thread.interrupted())
		{
			LOG.debug("Bailing at interrupt check: 1");
			synchronized(_lock)
			{
				_bail = false;
			}
			return;
		}

		final GetIndexProcedure getIndexProcedure = new GetIndexProcedure(this, query);
		WaitCursorProcedure procedure = new WaitCursorProcedure(getIndexProcedure);
		procedure.run();

		// On a lookup error nothing scrolls and _id keeps its previous value.
		if (procedure.isException())
		{
			LOG.error("exception handling autocomplete", procedure.getException());
			return;
		}

		final int id = getIndexProcedure.getIndexId();

		Thread.yield();
		if (Thread.interrupted())
		{
			LOG.debug("Bailing at interrupt check: 2");
			synchronized(_lock)
			{
				_bail = false;
			}
			return;
		}

		// already positioned at this index, nothing to do
		if (id == _id)
		{
			LOG.debug("Bailing, same id");
			synchronized(_lock)
			{
				_bail = false;
			}
			return;
		}
		// _id is updated on the worker thread before the scroll is queued, so a following lookup
		// that yields the same position is skipped.
		_id = id;

		//Set it back in the gui thread
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (Thread.interrupted())
				{
					LOG.debug("Bailing at interrupt check: 3");
					return;
				}

				//Set the scroll list location
				gotoIndex(id);

				if (LOG.isDebugEnabled())
				{
					final long stop = System.currentTimeMillis();
					LOG.debug("going to query: " + query + " at loc: " + id + " time: " + (stop - start));
				}
			}
		});
	}

	private void modelChanged()
	{
		String query = _model.getBrowseTypeAhead();

		if (LOG.isDebugEnabled()) LOG.debug("modelChanged(), query: " + query);

		// A null type-ahead is replaced by "a", so the list is still positioned.
		if (query == null) query = "a";
		setText(query);
	}

	// Looks up the index position of a query in the browse index
	private static class GetIndexProcedure extends Procedure
	{
		private String _indexQuery;
		private int _indexId;
		private final AZBrowseResultsPanel panel;

		private GetIndexProcedure(AZBrowseResultsPanel panel, String indexQuery)
		{
			this.panel = panel;
			// Stays -1 until execute stores a result, including when getIndexOf throws.
			_indexId = -1;
			_indexQuery = indexQuery;
		}

		/**
		 * Stores the index position of the query
		 */
		protected void execute() throws Exception
		{
			setIndexId(panel._index.getIndexOf(_indexQuery));
		}

		public int getIndexId()
		{
			return _indexId;
		}

		public void setIndexId(int indexId)
		{
			_indexId = indexId;
		}
	}
}
