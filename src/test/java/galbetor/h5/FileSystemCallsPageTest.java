/*
 * Each test opens the FileSystemCalls page, waits until its chain of calls has written its last
 * line, and then checks that the given lines are among the lines shown.
 */
package galbetor.h5;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The test page FileSystemCalls (src/test), whose Java code makes the calls that no page makes. */
class FileSystemCallsPageTest extends BrowserTest {

	List<String> shown;

	@BeforeEach
	void openPage() {
		open("FileSystemCalls.html");
		// The "work: " line is written by the innermost callback of the page's chain, so once it
		// appears, every earlier step of the chain has already written its line.
		waitFor(d -> texts("#logs div").stream().anyMatch(line -> line.startsWith("work: ")));
		shown = texts("#logs div");
	}

	void assertShown(String... lines) {
		// containsAll ignores order and extra lines, and a failing test prints everything that was
		// shown.
		assertTrue(shown.containsAll(List.of(lines)), shown.toString());
	}

	@Test
	void moveToFileMovesTheEntryUnderTheTarget() {
		assertShown("d1: f1", "work: d1/,f3");
	}

	@Test
	void listWithAFilterListsTheFolder() {
		assertShown("filtered: d1/,d2/,f1,f2");
	}

	@Test
	void mkdirsAndMkfilesMakeFoldersAndEmptyFiles() {
		assertShown("filtered: d1/,d2/,f1,f2", "f1 content: [] 0");
	}

	@Test
	void theListenerHearsEachEventWithTheEntriesConcerned() {
		assertShown("onReady: ", "onList: d1/,d2/,f1,f2", "onDeleted: d2/", "onRename: f3");
	}
}
